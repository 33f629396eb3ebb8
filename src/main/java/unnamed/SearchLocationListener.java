/*
 * Mirrors the location spinner into locationId of the static SearchActivity.searchState.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.SearchActivity;

public final class SearchLocationListener implements OnItemSelectedListener {

   final SearchActivity activity;
   final Spinner spLocation;


   public SearchLocationListener(SearchActivity activity, Spinner spLocation) {
      this.activity = activity;

      this.spLocation = spLocation;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // A later position stores the spinner's raw item id and logs it. Position 0 stores 0, so the
      // field keeps no stale location once the first entry is picked again.
      if(position > 0) {
         int selectedId = (int)this.spLocation.getSelectedItemId();
         SearchActivity.searchState.locationId = selectedId;
         System.out.println("LOCATION ID: " + selectedId);
      } else {
         SearchActivity.searchState.locationId = 0;
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
