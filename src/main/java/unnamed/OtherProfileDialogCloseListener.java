/*
 * Click handler that closes the dialog passed in at construction and does nothing else, so it
 * suits a cancel or close button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.OtherProfileActivity;

public final class OtherProfileDialogCloseListener implements View.OnClickListener {
    final OtherProfileActivity activity;
    final Dialog dialog;

    public OtherProfileDialogCloseListener(OtherProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
