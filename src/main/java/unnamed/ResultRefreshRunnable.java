/*
 * Refreshes the ResultActivity list: run first tells its adapter that the data changed, then hides
 * the loading panel.
 */
package unnamed;

import com.rentavik.dating.activity.ResultActivity;

public final class ResultRefreshRunnable implements Runnable {

   final ResultActivity activity;


   public ResultRefreshRunnable(ResultActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      ResultActivity.getAdapter(activity).notifyDataSetChanged();
      ResultActivity.hideLoadingPanel(this.activity);

   }
}
