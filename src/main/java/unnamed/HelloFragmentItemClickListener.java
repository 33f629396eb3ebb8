/*
 * Handles taps on the hello grid. With no stored login it opens LoginActivity; otherwise it stores
 * the tapped user's id in AppSettings.selectedItemId and opens a profile screen.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.activity.OtherProfileActivity;
import com.rentavik.dating.activity.LoginActivity;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

final class HelloFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final HelloFragment owner;

    HelloFragmentItemClickListener(HelloFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DebugLog.log();
        // no stored login row means the user is not signed in
        Cursor cursor = DatingApp.database.querySetting("user_login");
        boolean loggedOut = cursor.getCount() == 0;
        cursor.close();
        if (loggedOut) {
            this.owner.startActivity(new Intent(this.owner.activity, LoginActivity.class));
            // Login uses a fade transition, while both profile screens slide in from the right.
            this.owner.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            return;
        }
        // The id stays 0 when the list is empty. For example, a tap before any rows load sets
        // selectedItemId to 0, which then opens OtherProfileActivity unless myUserId is also 0.
        int clickedId = 0;
        if (this.owner.items.size() > 0) {
            // The position indexes the fragment's items, whose "id" value is the user_id string
            // written by HelloListLoadTask.
            clickedId = Integer.parseInt(this.owner.items.get(position).get("id"));
            System.out.println("CLICKED ID: " + clickedId);
        }
        AppSettings.selectedItemId = clickedId;
        // Routing matches favorites: an id equal to AppSettings.myUserId opens
        // MyProfileActivity, and any other id opens OtherProfileActivity.
        if (AppSettings.myUserId != AppSettings.selectedItemId) {
            this.owner.startActivity(new Intent(this.owner.activity, OtherProfileActivity.class));
            this.owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }
        this.owner.startActivity(new Intent(this.owner.activity, MyProfileActivity.class));
        this.owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
