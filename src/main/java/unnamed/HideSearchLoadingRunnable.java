package unnamed;

import com.rentavik.dating.activity.SearchActivity;

public final class HideSearchLoadingRunnable implements Runnable {

   final SearchActivity activity;


   public HideSearchLoadingRunnable(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      // Running this only hides the search screen's loading indicator.
      SearchActivity.hideLoading(this.activity);
   }
}
