/*
 * Fills the seven spinners of SearchActivity with the option arrays given to the constructor. run
 * hands each array to setSpinnerItems with its spinner resource id, in the order location,
 * religion, occupation, hobby, reason, look, interest. Unlike the profile filler, this screen also
 * has a reason spinner.
 */
package unnamed;

import com.rentavik.dating.activity.SearchActivity;
import com.rentavik.dating.fundate.R;

public final class SearchSpinnersRunnable implements Runnable {

   final SearchActivity activity;
   final String[] arrLocation;
   final String[] arrReligion;
   final String[] arrOccupation;
   final String[] arrHobby;
   final String[] arrReason;
   final String[] arrLook;
   final String[] arrInterest;


   public SearchSpinnersRunnable(SearchActivity activity, String[] arrLocation, String[] arrReligion, String[] arrOccupation, String[] arrHobby, String[] arrReason, String[] arrLook, String[] arrInterest) {
      this.activity = activity;

      this.arrLocation = arrLocation;
      this.arrReligion = arrReligion;
      this.arrOccupation = arrOccupation;
      this.arrHobby = arrHobby;
      this.arrReason = arrReason;
      this.arrLook = arrLook;
      this.arrInterest = arrInterest;
   }

   @Override
   public final void run() {
      SearchActivity.setSpinnerItems(this.activity, R.id.spLocation, this.arrLocation);
      SearchActivity.setSpinnerItems(this.activity, R.id.spReligion, this.arrReligion);
      SearchActivity.setSpinnerItems(this.activity, R.id.spOccupation, this.arrOccupation);
      SearchActivity.setSpinnerItems(this.activity, R.id.spHobby, this.arrHobby);
      SearchActivity.setSpinnerItems(this.activity, R.id.spReason, this.arrReason);
      // The look array goes to spLookFor. Each of the other six arrays goes to the spinner named
      // after it.
      SearchActivity.setSpinnerItems(this.activity, R.id.spLookFor, this.arrLook);
      SearchActivity.setSpinnerItems(this.activity, R.id.spInterest, this.arrInterest);
   }
}
