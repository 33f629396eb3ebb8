package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.BlogActivity;
import com.rentavik.dating.fundate.DatingApp;

/**
 * Confirms the delete: sends it, then asks for the list again (the delete reply has no listener).
 */
public final class ConfirmDeleteClickListener implements View.OnClickListener {
	final BlogActivity activity;
	final Dialog dialog;
	final int blogId;

	public ConfirmDeleteClickListener(BlogActivity activity, Dialog dialog, int blogId) {
		this.activity = activity;
		this.dialog = dialog;
		this.blogId = blogId;
	}

	@Override
	public final void onClick(View view) {
		DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.deleteRequest(blogId));
		DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.myRequest());
		dialog.dismiss();
	}
}
