/*
 * Loads six option arrays into the spinners of ProfileInterestActivity. The constructor only
 * stores the arrays. run passes each one to setSpinnerItems with its matching spinner resource id,
 * in the order location, religion, occupation, hobby, look, interest. This screen has no reason
 * spinner to fill.
 */
package unnamed;

import com.rentavik.dating.activity.ProfileInterestActivity;
import com.rentavik.dating.fundate.R;

public final class ProfileSpinnerFiller implements Runnable {

   final ProfileInterestActivity activity;
   final String[] arrLocation;
   final String[] arrReligion;
   final String[] arrOccupation;
   final String[] arrHobby;
   final String[] arrLook;
   final String[] arrInterest;


   public ProfileSpinnerFiller(ProfileInterestActivity activity, String[] arrLocation, String[] arrReligion, String[] arrOccupation, String[] arrHobby, String[] arrLook, String[] arrInterest) {
      this.activity = activity;

      this.arrLocation = arrLocation;
      this.arrReligion = arrReligion;
      this.arrOccupation = arrOccupation;
      this.arrHobby = arrHobby;
      this.arrLook = arrLook;
      this.arrInterest = arrInterest;
   }

   @Override
   public final void run() {
      // Each array must be paired with its own spinner id. Swapping two arguments would show one
      // list's labels in another spinner, and that spinner's listener would then store ids against
      // the wrong field.
      ProfileInterestActivity.setSpinnerItems(this.activity, R.id.spLocation, this.arrLocation);
      ProfileInterestActivity.setSpinnerItems(this.activity, R.id.spReligion, this.arrReligion);
      ProfileInterestActivity.setSpinnerItems(this.activity, R.id.spOccupation, this.arrOccupation);
      ProfileInterestActivity.setSpinnerItems(this.activity, R.id.spHobby, this.arrHobby);
      ProfileInterestActivity.setSpinnerItems(this.activity, R.id.spLook, this.arrLook);
      ProfileInterestActivity.setSpinnerItems(this.activity, R.id.spInterest, this.arrInterest);

   }
}
