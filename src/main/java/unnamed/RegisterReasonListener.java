/*
 * Copies the reason chosen on the registration screen into the profile of RegisterActivity and
 * logs the id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.RegisterActivity;

public final class RegisterReasonListener implements OnItemSelectedListener {

   final RegisterActivity activity;
   final Spinner spReason;


   public RegisterReasonListener(RegisterActivity activity, Spinner spReason) {
      this.activity = activity;

      this.spReason = spReason;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Position 0 is ignored, so reason keeps whatever was chosen before.
      if(position > 0) {
         // The value comes from the spReason field handed in by the activity, not from the parent
         // argument. The item id is stored as is, so item id 1 stores reason 1.
         int selectedId = (int)this.spReason.getSelectedItemId();
         RegisterActivity.getProfile(activity).reason = selectedId;
         System.out.println("REASON ID: " + selectedId);
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
