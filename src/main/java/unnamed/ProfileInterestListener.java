package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.ProfileInterestActivity;

public final class ProfileInterestListener implements OnItemSelectedListener {

   final ProfileInterestActivity activity;


   public ProfileInterestListener(ProfileInterestActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Reads the look spinner, not an interest spinner, and writes look. The id is stored plus
      // one, so item id 2 gives look 3.
      Spinner spinner = ProfileInterestActivity.getLookSpinner(activity);
      int selectedId = (int)spinner.getSelectedItemId();
      ProfileInterestActivity.getProfileData(activity).look = selectedId + 1;
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
