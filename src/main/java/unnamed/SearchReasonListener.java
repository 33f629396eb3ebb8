/*
 * Mirrors the reason spinner into reasonId of the static SearchActivity.searchState.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.SearchActivity;

public final class SearchReasonListener implements OnItemSelectedListener {

   final SearchActivity activity;
   final Spinner spReason;


   public SearchReasonListener(SearchActivity activity, Spinner spReason) {
      this.activity = activity;

      this.spReason = spReason;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      if(position > 0) {
         // Reads spReason, the spinner handed in by the activity, not the parent argument.
         int selectedId = (int)this.spReason.getSelectedItemId();
         SearchActivity.searchState.reasonId = selectedId;
         System.out.println("REASON ID: " + selectedId);
      } else {
         // Position 0 stores 0. Otherwise the raw item id is stored and logged, so item id 4 gives
         // reasonId 4 with no shift.
         SearchActivity.searchState.reasonId = 0;
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
