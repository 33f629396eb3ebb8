/*
 * Copies the location spinner's choice into the profile data of ProfileInterestActivity each time
 * an item is selected; clearing the selection changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.ProfileInterestActivity;

public final class ProfileLocationListener implements OnItemSelectedListener {

   final ProfileInterestActivity activity;


   public ProfileLocationListener(ProfileInterestActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      Spinner spinner = ProfileInterestActivity.getLocationSpinner(activity);
      // Reads the spinner through the activity rather than using the callback's id argument, and
      // narrows the long id to int before the shift below.
      int selectedId = (int)spinner.getSelectedItemId();
      // The id is shifted up by one, so item id 0 stores location 1.
      ProfileInterestActivity.getProfileData(activity).location = selectedId + 1;
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
