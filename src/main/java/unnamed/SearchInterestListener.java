/*
 * Keeps interestId in the static SearchActivity.searchState matched to the interest spinner,
 * logging each choice past position 0.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.SearchActivity;

public final class SearchInterestListener implements OnItemSelectedListener {

   final SearchActivity activity;
   final Spinner spInterest;


   public SearchInterestListener(SearchActivity activity, Spinner spInterest) {
      this.activity = activity;

      this.spInterest = spInterest;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      if(position > 0) {
         int selectedId = (int)this.spInterest.getSelectedItemId();
         SearchActivity.searchState.interestId = selectedId;
         System.out.println("INTEREST ID: " + selectedId);
      } else {
         // Choosing position 0 writes 0 rather than keeping the last id, so going back to the
         // first entry clears the interest. Later positions store the raw item id.
         SearchActivity.searchState.interestId = 0;
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
