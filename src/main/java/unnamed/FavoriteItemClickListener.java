/*
 * Handles taps on the favorites grid. A logged-out user is sent to login; otherwise the tapped
 * user's id is stored in AppSettings.selectedItemId and a profile screen opens with a slide-in
 * transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.activity.OtherProfileActivity;
import com.rentavik.dating.fundate.R;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavouriteFragment owner;

    FavoriteItemClickListener(FavouriteFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The logged-out check comes first, so no id is stored and no profile opens until the user
        // signs in.
        if (FavouriteFragment.isLoggedOut()) {
            FavouriteFragment.showLogin(this.owner);
            return;
        }
        // This shared static field is set before either activity starts.
        AppSettings.selectedItemId = FavouriteFragment.getClickedId(this.owner, position);
        // Only an id equal to AppSettings.myUserId opens MyProfileActivity. Any other id opens
        // OtherProfileActivity.
        if (AppSettings.myUserId != AppSettings.selectedItemId) {
            this.owner.startActivity(new Intent(this.owner.activity, OtherProfileActivity.class));
            this.owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }
        this.owner.startActivity(new Intent(this.owner.activity, MyProfileActivity.class));
        this.owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
