/*
 * Copies the look chosen on the registration screen into the profile of RegisterActivity and logs
 * the id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.RegisterActivity;

public final class RegisterLookListener implements OnItemSelectedListener {

   final RegisterActivity activity;
   final Spinner spLook;


   public RegisterLookListener(RegisterActivity activity, Spinner spLook) {
      this.activity = activity;

      this.spLook = spLook;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Position 0 leaves look untouched instead of resetting it.
      if(position > 0) {
         // The id is stored unshifted, so item id 2 gives look 2, while ProfileInterestListener
         // stores the id plus one.
         int selectedId = (int)this.spLook.getSelectedItemId();
         RegisterActivity.getProfile(activity).look = selectedId;
         System.out.println("LOOK ID: " + selectedId);
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
