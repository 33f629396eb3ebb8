/*
 * Opens the full-size photo dialog for the tapped gallery item on the other-profile screen.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.OtherProfileActivity;

public final class OtherProfileItemClickListener implements AdapterView.OnItemClickListener {
    final OtherProfileActivity activity;

    public OtherProfileItemClickListener(OtherProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getFullAvatar maps the tapped adapter position to the string the dialog shows.
        String clickedAvatar = OtherProfileActivity.getFullAvatar(this.activity, position);
        // AppSettings.screenWidth is passed as the width argument.
        OtherProfileActivity.showPhotoDialog(this.activity, clickedAvatar, AppSettings.screenWidth);
    }
}
