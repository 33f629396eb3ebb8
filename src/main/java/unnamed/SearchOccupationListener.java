/*
 * Mirrors the occupation spinner into occupationId of the static SearchActivity.searchState.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.SearchActivity;

public final class SearchOccupationListener implements OnItemSelectedListener {

   final SearchActivity activity;
   final Spinner spOccupation;


   public SearchOccupationListener(SearchActivity activity, Spinner spOccupation) {
      this.activity = activity;

      this.spOccupation = spOccupation;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Positions after 0 store the unshifted item id and log it. Position 0 resets occupationId
      // to 0 rather than keeping the last value.
      if(position > 0) {
         int selectedId = (int)this.spOccupation.getSelectedItemId();
         SearchActivity.searchState.occupationId = selectedId;
         System.out.println("OCCUPATION ID: " + selectedId);
      } else {
         SearchActivity.searchState.occupationId = 0;
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
