/*
 * Click handler that closes the dialog passed in at construction and does nothing else, so it
 * suits a cancel or close button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.MyProfileActivity;

public final class ProfileDialogCloseListener implements View.OnClickListener {
    final MyProfileActivity activity;
    final Dialog dialog;

    public ProfileDialogCloseListener(MyProfileActivity myProfileActivity, Dialog dialog) {
        this.activity = myProfileActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
