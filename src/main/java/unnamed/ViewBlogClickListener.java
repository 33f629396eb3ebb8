/*
 * Holds the BlogActivity and the dialog it showed. A click closes the dialog before opening the
 * blog detail. openBlogDetail gets no blog id, so the blog opened is whichever one the activity
 * holds as chosen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.BlogActivity;

/**
 * "View" in the blog action dialog: closes the dialog and opens the chosen blog.
 */
public final class ViewBlogClickListener implements View.OnClickListener {
	final BlogActivity activity;
	final Dialog dialog;

	public ViewBlogClickListener(BlogActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		BlogActivity.openBlogDetail(activity);
	}
}
