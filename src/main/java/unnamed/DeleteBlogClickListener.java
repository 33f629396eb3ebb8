package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.BlogActivity;

/**
 * "Delete" in the blog action dialog: closes it and asks for confirmation for the chosen blog.
 */
public final class DeleteBlogClickListener implements View.OnClickListener {
	final BlogActivity activity;
	final Dialog dialog;

	public DeleteBlogClickListener(BlogActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		BlogActivity.showDeleteDialog(activity, AppSettings.selectedBlogId);
	}
}
