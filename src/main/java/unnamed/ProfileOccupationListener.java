package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.ProfileInterestActivity;

public final class ProfileOccupationListener implements OnItemSelectedListener {

   final ProfileInterestActivity activity;


   public ProfileOccupationListener(ProfileInterestActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      Spinner spinner = ProfileInterestActivity.getOccupationSpinner(activity);
      int selectedId = (int)spinner.getSelectedItemId();
      // Stores the id plus one. For example, item id 4 stores job 5.
      ProfileInterestActivity.getProfileData(activity).job = selectedId + 1;
      // The log shows the raw id, one less than the stored job.
      System.out.println("OCCUPATION ID: " + selectedId);
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
