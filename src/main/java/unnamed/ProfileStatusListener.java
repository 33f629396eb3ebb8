/*
 * Click handler for the badge dialog on the own-profile screen: it closes the dialog, then sends
 * an activate-badge request of one of two kinds.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class ProfileStatusListener implements View.OnClickListener {
    final MyProfileActivity activity;
    final Dialog dialog;
    final int action;

    public ProfileStatusListener(MyProfileActivity myProfileActivity, Dialog dialog, int action) {
        this.activity = myProfileActivity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // Only action 1 sends "active"; every other value, such as 0 or 2, sends "fav".
        if (this.action == 1) {
            DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.activateBadgeRequest("active"));
        } else {
            DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.activateBadgeRequest("fav"));
        }
    }
}
