package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.ProfileInterestActivity;

public final class ProfileReligionListener implements OnItemSelectedListener {

   final ProfileInterestActivity activity;


   public ProfileReligionListener(ProfileInterestActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Reads the selected item id from the religion spinner. The id is stored plus one, so item
      // id 0 gives religion 1. No entry is skipped.
      Spinner spinner = ProfileInterestActivity.getReligionSpinner(activity);
      int selectedId = (int)spinner.getSelectedItemId();
      ProfileInterestActivity.getProfileData(activity).religion = selectedId + 1;
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
