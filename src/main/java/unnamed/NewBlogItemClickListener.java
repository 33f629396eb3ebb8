/*
 * Receives item clicks on the new-blog list for its fragment; onItemClick takes no action for any
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class NewBlogItemClickListener implements AdapterView.OnItemClickListener {
    final NewBlogFragment owner;

    NewBlogItemClickListener(NewBlogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
