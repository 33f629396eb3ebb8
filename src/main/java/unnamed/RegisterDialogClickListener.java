/*
 * Click handler for the register dialog's OK button: it closes the dialog, then finishes the
 * RegisterActivity held by the owning runnable.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class RegisterDialogClickListener implements View.OnClickListener {final Dialog dialog;
	
	RegisterDialogClickListener(RegisterDialogRunnable runnable, Dialog dialog) {
		this.owner=runnable;
		this.dialog=dialog;
	}
	final RegisterDialogRunnable owner;
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		owner.activity.finish();
	}
}
