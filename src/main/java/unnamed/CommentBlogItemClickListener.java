/*
 * Item click listener for the blog comment list; onItemClick has an empty body, so tapping a
 * comment does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.CommentBlogActivity;

public final class CommentBlogItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public CommentBlogItemClickListener(CommentBlogActivity activity) {
		this.activity = activity;
	}

	final CommentBlogActivity activity;

}
