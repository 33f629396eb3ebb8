/*
 * Closes the confirm dialog on the other-profile screen, then sends an SMS through
 * OtherProfileActivity built from values held in AppSettings.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.OtherProfileActivity;

public final class AddFriendConfirmListener implements View.OnClickListener {
    final OtherProfileActivity activity;
    final Dialog dialog;

    public AddFriendConfirmListener(OtherProfileActivity otherProfileActivity, Dialog dialog) {
        this.activity = otherProfileActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed first, so it is already gone even if sendSms throws.
        this.dialog.dismiss();
        // The message body is bodyTypeValue, a space, then selectedItemId; for "x" and 7 it is "x
        // 7".
        OtherProfileActivity.sendSms(this.activity, AppSettings.ethnicityValue, new StringBuilder(String.valueOf(AppSettings.bodyTypeValue)).append(" ").append(AppSettings.selectedItemId).toString());
    }
}
