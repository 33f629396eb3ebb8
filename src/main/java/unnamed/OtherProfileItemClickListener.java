package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.OtherProfileActivity;

public final class OtherProfileItemClickListener implements AdapterView.OnItemClickListener {
    final OtherProfileActivity activity;

    public OtherProfileItemClickListener(OtherProfileActivity otherProfileActivity) {
        this.activity = otherProfileActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The avatar is resolved from the clicked position; the popup also gets the shared
        // selected sort index.
        String clickedAvatar = OtherProfileActivity.getFullAvatar(this.activity, i);
        OtherProfileActivity.showPhotoDialog(this.activity, clickedAvatar, AppSettings.screenWidth);
    }
}
