/*
 * Handles a tap on a blog row by parsing the blog id from the row's id TextView into
 * AppSettings.selectedBlogId, then starting BlogDetailActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.rentavik.dating.activity.BlogDetailActivity;

final class BlogOpenListener implements OnClickListener {
    final BlogViewAdapter adapter;
    final TextView blogIdView;

    BlogOpenListener(BlogViewAdapter adapter, TextView blogIdView) {
        this.adapter = adapter;
        this.blogIdView = blogIdView;
    }

    @Override
    public final void onClick(View v) {
        // The text is read at click time, so a recycled row opens the blog it now shows.
        // Non-numeric text throws NumberFormatException before any activity starts.
        AppSettings.selectedBlogId = Integer.parseInt(blogIdView.getText().toString());
        Intent i = new Intent(adapter.activity, BlogDetailActivity.class);
        adapter.activity.startActivity(i);
    }
}
