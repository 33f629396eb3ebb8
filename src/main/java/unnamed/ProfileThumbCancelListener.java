/*
 * Closes a dialog when one of its views is clicked. Each instance is bound to the dialog passed
 * in, so one listener serves exactly one dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.MyProfileActivity;

/**
 * Only dismisses the captured dialog; the activity reference takes no part in the click.
 */
public final class ProfileThumbCancelListener implements View.OnClickListener {
    final MyProfileActivity activity;
    final Dialog dialog;

    public ProfileThumbCancelListener(MyProfileActivity myProfileActivity, Dialog dialog) {
        this.activity = myProfileActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
