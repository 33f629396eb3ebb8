/*
 * run notifies the ViewMeActivity adapter that its data changed, hides the loading indicator and
 * hides the store panel, the opposite of ViewMeUpdateRunnable.
 */
package unnamed;

import com.rentavik.dating.activity.ViewMeActivity;

public final class ViewMeRefreshRunnable implements Runnable {

   final ViewMeActivity activity;


   public ViewMeRefreshRunnable(ViewMeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      ViewMeActivity.getAdapter(activity).notifyDataSetChanged();
      ViewMeActivity.hideLoading(this.activity);
      ViewMeActivity.setStorePanelVisible(activity, false);
      
   }
}
