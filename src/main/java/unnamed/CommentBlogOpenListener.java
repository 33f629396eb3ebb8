package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentavik.dating.activity.BlogDetailActivity;

final class CommentBlogOpenListener implements View.OnClickListener {
    final CommentBlogAdapter adapter;
    final TextView blogIdView;

    CommentBlogOpenListener(CommentBlogAdapter adapter, TextView blogIdView) {
        this.adapter = adapter;
        this.blogIdView = blogIdView;
    }

    @Override
    public final void onClick(View v) {
        System.out.println("Clicked Blog Id: " + blogIdView.getText().toString());
        // The blog id is stored in AppSettings.selectedBlogId before the detail screen starts. A
        // non-numeric id throws NumberFormatException here.
        AppSettings.selectedBlogId = Integer.parseInt(blogIdView.getText()
                .toString());
        adapter.activity.startActivity(new Intent(adapter.activity,
                BlogDetailActivity.class));
    }
}
