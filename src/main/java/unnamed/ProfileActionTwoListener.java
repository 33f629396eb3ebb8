/*
 * Click handler that calls showPhotoOptionsDialog with action code 2 for the photo named by key;
 * it differs from ProfileActionOneListener only in that code.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.MyProfileActivity;

public final class ProfileActionTwoListener implements View.OnClickListener {
    final MyProfileActivity activity;
    final String key;
    final Dialog dialog;

    public ProfileActionTwoListener(MyProfileActivity myProfileActivity, String key, Dialog dialog) {
        this.activity = myProfileActivity;
        this.key = key;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // This handler does not dismiss the dialog itself; it passes the dialog on with the key.
        MyProfileActivity.showPhotoOptionsDialog(this.activity, 2, this.key, this.dialog);
    }
}
