/*
 * Caches the child views of one blog row for BlogViewAdapter. Its blogId and userId views are also
 * the text sources the click listeners parse when tapped.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BlogViewHolder {
    final BlogViewAdapter adapter;
    TextView blogId;
    TextView userId;
    TextView name;
    TextView title;
    TextView lastAction;
    ImageView avatar;
    ImageView attachImage;
    RelativeLayout panel;

    private BlogViewHolder(BlogViewAdapter adapter) {
        this.adapter = adapter;
    }

    BlogViewHolder(BlogViewAdapter adapter, byte unused) {
        this(adapter);
    }
}
