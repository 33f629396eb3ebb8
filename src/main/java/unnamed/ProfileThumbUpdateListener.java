/*
 * Confirms a photo action on the own-profile screen. It applies the action to the photo named by
 * key, records a new profile picture under the "user_pp_thumb" setting, and closes both dialogs.
 */
package unnamed;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class ProfileThumbUpdateListener implements View.OnClickListener {
    final MyProfileActivity activity;
    final int action;
    final String key;
    final Dialog firstDialog;
    final Dialog secondDialog;

    public ProfileThumbUpdateListener(MyProfileActivity myProfileActivity, int action, String key, Dialog dialog, Dialog secondDialog) {
        this.activity = myProfileActivity;
        this.action = action;
        this.key = key;
        this.firstDialog = dialog;
        this.secondDialog = secondDialog;
    }

    @Override
    public final void onClick(View view) {
        // 1 deletes the photo, 2 makes it the profile picture and stores it as the thumb setting
        if (this.action == 1) {
            MyProfileActivity.deletePhoto(this.key);
        } else if (this.action == 2) {
            MyProfileActivity.usePhotoAsProfile(this.activity, this.key);
            // A row is inserted when the query finds none and updated otherwise, so choosing a
            // picture a second time updates the setting rather than inserting it again.
            Cursor cursor = DatingApp.database.querySetting("user_pp_thumb");
            if (cursor.getCount() == 0) {
                DatingApp.database.insertSetting("cat_user", "user_pp_thumb", this.key);
            } else {
                DatingApp.database.updateSetting("user_pp_thumb", this.key);
            }
            // The cursor is closed after either branch.
            cursor.close();
        }
        // Both dialogs close for every action value, including values that match neither branch.
        firstDialog.dismiss();
        secondDialog.dismiss();
    }
}
