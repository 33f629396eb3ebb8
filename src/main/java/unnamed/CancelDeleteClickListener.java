package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.BlogActivity;

/**
 * Only closes the delete dialog.
 */
public final class CancelDeleteClickListener implements View.OnClickListener {
	final BlogActivity activity;
	final Dialog dialog;

	public CancelDeleteClickListener(BlogActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
