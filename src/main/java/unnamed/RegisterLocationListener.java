/*
 * Writes the location chosen on the registration screen into the profile of RegisterActivity and
 * logs the id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.RegisterActivity;

public final class RegisterLocationListener implements OnItemSelectedListener {

   final RegisterActivity activity;
   final Spinner spLocation;


   public RegisterLocationListener(RegisterActivity activity, Spinner spLocation) {
      this.activity = activity;

      this.spLocation = spLocation;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Position 0 is ignored, which leaves the previous location unchanged rather than
      // resetting it.
      if(position > 0) {
         // Reads the spinner passed to the constructor, not the callback's id argument. The item
         // id is stored as is, so item id 5 gives location 5.
         int selectedId = (int)this.spLocation.getSelectedItemId();
         RegisterActivity.getProfile(activity).location = selectedId;
         System.out.println("LOCATION ID: " + selectedId);
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
