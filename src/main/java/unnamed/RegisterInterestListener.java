/*
 * Writes the interest chosen on the registration screen into the profile of RegisterActivity as a
 * one-element list, and logs the id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.RegisterActivity;

import java.util.Collections;

public final class RegisterInterestListener implements OnItemSelectedListener {

   final RegisterActivity activity;
   final Spinner spInterest;


   public RegisterInterestListener(RegisterActivity activity, Spinner spInterest) {
      this.activity = activity;

      this.spInterest = spInterest;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Position 0 is skipped, so choosing it leaves the earlier interests in place.
      if(position > 0) {
         // The raw item id is used with no plus-one shift, unlike ProfileHobbyListener. Item id 3
         // stores interests [3], and the old list is replaced, not extended.
         int selectedId = (int)this.spInterest.getSelectedItemId();
         RegisterActivity.getProfile(activity).interests = Collections.singletonList(selectedId);
         System.out.println("INTEREST ID: " + selectedId);
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
