/*
 * Shows the store panel on ViewMeActivity, hides the loading indicator and shows the held message
 * as a toast. ViewMeRefreshRunnable is its counterpart and hides the panel.
 */
package unnamed;

import com.rentavik.dating.activity.ViewMeActivity;

public final class ViewMeUpdateRunnable implements Runnable {

   final ViewMeActivity activity;
   final String message;


   public ViewMeUpdateRunnable(ViewMeActivity activity, String message) {
      this.activity = activity;

      this.message = message;
   }

   @Override
   public final void run() {
      ViewMeActivity.setStorePanelVisible(activity, true);
      ViewMeActivity.hideLoading(this.activity);
      ViewMeActivity.showToast(activity, this.message);
      
   }
}
