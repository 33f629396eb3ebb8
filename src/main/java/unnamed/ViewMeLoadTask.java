/*
 * Reloads the views-of-me list. doInBackground drops the cached view_me list, sends a
 * myViewsRequest through the DatingApp instance and returns null. onPostExecute then ends the
 * pull-to-refresh on the grid.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.ViewMeActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class ViewMeLoadTask extends AsyncTask<Void, Void, String[]> {
   final ViewMeActivity activity;


   private ViewMeLoadTask(ViewMeActivity activity) {
      this.activity = activity;
   }

   @Override
   protected final String[] doInBackground(Void... params) {
      DatingApp.database.deleteListCache("view_me");
      DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.myViewsRequest());
      return null;
   }

   @Override
   protected final void onPostExecute(String[] result) {
      ViewMeActivity.getGridView(activity).onRefreshComplete();
      super.onPostExecute(result);
   }

   /**
    * ViewMeRefreshListener calls this package-visible constructor. The byte argument is ignored,
    * and the activity is passed on to the private constructor.
    */
   ViewMeLoadTask(ViewMeActivity activity, byte unused) {
      this(activity);
   }
}
