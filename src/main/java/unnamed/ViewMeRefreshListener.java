/*
 * Starts a new ViewMeLoadTask on each pull-to-refresh of the grid. A fresh task is needed because
 * an AsyncTask instance can execute only once.
 */
package unnamed;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentavik.dating.activity.ViewMeActivity;

public final class ViewMeRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

   final ViewMeActivity activity;


   public ViewMeRefreshListener(ViewMeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRefresh(PullToRefreshBase<GridView> refreshView) {
      new ViewMeLoadTask(this.activity, (byte)0).execute(new Void[0]);
   }
}
