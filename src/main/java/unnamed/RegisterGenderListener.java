/*
 * Sets the profile's gender from the gender radio group of RegisterActivity. On each change it
 * reads the label of the checked button, saves that label on the activity and compares it with the
 * male label string.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.rentavik.dating.activity.RegisterActivity;
import com.rentavik.dating.fundate.R;

public final class RegisterGenderListener implements OnCheckedChangeListener {

   final RegisterActivity activity;


   public RegisterGenderListener(RegisterActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      RadioGroup genderGroup = RegisterActivity.getGenderGroup(activity);
      int checkedButtonId = genderGroup.getCheckedRadioButtonId();
      RadioButton button = (RadioButton)this.activity.findViewById(checkedButtonId);
      String label = button.getText().toString();
      RegisterActivity.setGenderLabel(activity, label);
      // Only an exact match with the male label gives 1. Choosing the male button stores 1, and
      // any other button stores 2.
      if(RegisterActivity.getGenderLabel(activity).equals(this.activity.getString(R.string.label_gender_male))) {
         RegisterActivity.getProfile(activity).gender = 1;
      } else {
         RegisterActivity.getProfile(activity).gender = 2;
      }

   }
}
