/*
 * Runnable whose run method asks ProfileInterestActivity to fill the fields of the held activity;
 * it keeps no other state.
 */
package unnamed;

import com.rentavik.dating.activity.ProfileInterestActivity;

public final class ProfileInterestLoader implements Runnable {
   final ProfileInterestActivity activity;


   public ProfileInterestLoader(ProfileInterestActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      ProfileInterestActivity.fillFields(this.activity);

   }
}
