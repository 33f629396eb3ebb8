/*
 * Copies the job chosen on the registration screen into the profile of RegisterActivity and logs
 * the id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.RegisterActivity;

public final class RegisterOccupationListener implements OnItemSelectedListener {

   final RegisterActivity activity;
   final Spinner spOccupation;


   public RegisterOccupationListener(RegisterActivity activity, Spinner spOccupation) {
      this.activity = activity;

      this.spOccupation = spOccupation;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Position 0 is skipped, and the last chosen job stays in place.
      if(position > 0) {
         // Unlike ProfileOccupationListener, no one is added here. Item id 4 stores job 4, and the
         // log prints the same number that was stored.
         int selectedId = (int)this.spOccupation.getSelectedItemId();
         RegisterActivity.getProfile(activity).job = selectedId;
         System.out.println("OCCUPATION ID: " + selectedId);
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
