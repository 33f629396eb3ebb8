/*
 * Runnable whose run only hides the loading indicator of the given SearchActivity.
 */
package unnamed;

import com.rentavik.dating.activity.SearchActivity;

public final class SearchLoader implements Runnable {

   final SearchActivity activity;


   public SearchLoader(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      SearchActivity.hideLoading(this.activity);
   }
}
