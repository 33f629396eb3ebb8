/*
 * Handles a tap on a blogger row's avatar. Logged-out users are sent to the login screen;
 * otherwise the id shown in the row's user-id TextView is stored in AppSettings and a profile
 * screen opens with a slide-in animation. The id travels only through the static
 * AppSettings.selectedItemId, and the Intent carries no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.activity.OtherProfileActivity;
import com.rentavik.dating.fundate.R;

final class AvatarClickListener implements View.OnClickListener {
    final BloggerListAdapter adapter;
    /**
     * The TextView is read when the tap happens, so a recycled row's listener reports whatever id
     * was last bound into this view.
     */
    final TextView idView;

    AvatarClickListener(BloggerListAdapter adapter, TextView idView) {
        this.adapter = adapter;
        this.idView = idView;
    }

    @Override
    public final void onClick(View v) {
        if (BloggerListAdapter.isLoggedOut()) {
            BloggerListAdapter.showLogin(this.adapter);
            return;
        }
        // Empty or non-numeric text throws NumberFormatException, and onClick does not catch it.
        // Empty text results when the row map has no "id".
        AppSettings.selectedItemId = Integer.parseInt(this.idView.getText().toString());
        // An id equal to AppSettings.myUserId opens MyProfileActivity instead of
        // OtherProfileActivity.
        if (AppSettings.myUserId != AppSettings.selectedItemId) {
            this.adapter.activity.startActivity(new Intent(this.adapter.activity, OtherProfileActivity.class));
            this.adapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            this.adapter.activity.startActivity(new Intent(this.adapter.activity, MyProfileActivity.class));
            this.adapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
