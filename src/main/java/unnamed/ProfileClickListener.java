/*
 * Handles a tap on an avatar in a TopSummaryAdapter row. It parses the user id from the row's id
 * TextView into AppSettings.selectedItemId, then starts one of two profile activities from the
 * adapter's activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.activity.OtherProfileActivity;

final class ProfileClickListener implements OnClickListener {
    final TopSummaryAdapter adapter;
    final TextView userIdView;

    ProfileClickListener(TopSummaryAdapter adapter, TextView userIdView) {
        this.adapter = adapter;
        this.userIdView = userIdView;
    }

    @Override
    public final void onClick(View v) {
        // The id is read when tapped, so a recycled row uses the id it currently shows. Text that
        // is not an int throws NumberFormatException before any activity starts.
        AppSettings.selectedItemId = Integer.parseInt(userIdView.getText().toString());
        // An id equal to AppSettings.myUserId opens MyProfileActivity; any other id opens
        // OtherProfileActivity.
        if (AppSettings.myUserId == AppSettings.selectedItemId) {
            Intent intent = new Intent(adapter.activity, MyProfileActivity.class);
            adapter.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.activity, OtherProfileActivity.class);
            adapter.activity.startActivity(intent);
        }
    }
}
