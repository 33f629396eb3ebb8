package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.BlogActivity;

/**
 * A tap on a row of my blogs keeps that blog's id and offers the action dialog.
 */
public final class BlogScrollListener implements AdapterView.OnItemClickListener {
	final BlogActivity activity;

	public BlogScrollListener(BlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppSettings.selectedBlogId = BlogActivity.getBlogId(activity, position);
		BlogActivity.showActionDialog(activity);
	}
}
