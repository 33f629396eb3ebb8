/*
 * Handles a tap on a blog row's panel. After the same login check the avatar listener uses, it
 * stores the id shown in the row's blog-id TextView and opens the blog detail screen with a
 * slide-in animation.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentavik.dating.activity.BlogDetailActivity;
import com.rentavik.dating.fundate.R;

final class BlogClickListener implements View.OnClickListener {
    final BloggerListAdapter adapter;
    /**
     * Read when the tap happens, so a recycled row reports the blog id last bound into this view.
     */
    final TextView idView;

    BlogClickListener(BloggerListAdapter adapter, TextView idView) {
        this.adapter = adapter;
        this.idView = idView;
    }

    @Override
    public final void onClick(View v) {
        // Logged-out users only get the login screen, and nothing is stored.
        if (BloggerListAdapter.isLoggedOut()) {
            BloggerListAdapter.showLogin(this.adapter);
            return;
        }
        // The blog id goes into AppSettings.selectedBlogId, not the Intent. Non-numeric text
        // throws NumberFormatException here.
        AppSettings.selectedBlogId = Integer.parseInt(this.idView.getText().toString());
        this.adapter.activity.startActivity(new Intent(this.adapter.activity, BlogDetailActivity.class));
        this.adapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
