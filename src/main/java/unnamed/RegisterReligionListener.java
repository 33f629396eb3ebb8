/*
 * Copies the religion chosen on the registration screen into the profile of RegisterActivity and
 * logs the id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.RegisterActivity;

public final class RegisterReligionListener implements OnItemSelectedListener {

   final RegisterActivity activity;
   final Spinner spReligion;


   public RegisterReligionListener(RegisterActivity activity, Spinner spReligion) {
      this.activity = activity;

      this.spReligion = spReligion;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Position 0 changes nothing, so an earlier religion survives selecting it again.
      if(position > 0) {
         // There is no plus-one shift here, unlike ProfileReligionListener. Item id 2 stores
         // religion 2, where that listener would store 3.
         int selectedId = (int)this.spReligion.getSelectedItemId();
         RegisterActivity.getProfile(activity).religion = selectedId;
         System.out.println("RELIGION ID: " + selectedId);
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
