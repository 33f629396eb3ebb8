/*
 * Mirrors the look spinner into lookId of the static SearchActivity.searchState.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.SearchActivity;

public final class SearchLookListener implements OnItemSelectedListener {

   final SearchActivity activity;
   final Spinner spLook;


   public SearchLookListener(SearchActivity activity, Spinner spLook) {
      this.activity = activity;

      this.spLook = spLook;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Reads the spinner field rather than the callback's id argument.
      if(position > 0) {
         int selectedId = (int)this.spLook.getSelectedItemId();
         SearchActivity.searchState.lookId = selectedId;
         System.out.println("LOOK ID: " + selectedId);
      } else {
         // Position 0 writes 0 instead of leaving lookId alone. Any later position writes the raw
         // item id, for example 2, and logs it.
         SearchActivity.searchState.lookId = 0;
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
