/*
 * Mirrors the religion spinner into religionId of the static SearchActivity.searchState.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.SearchActivity;

public final class SearchReligionListener implements OnItemSelectedListener {

   final SearchActivity activity;
   final Spinner spReligion;


   public SearchReligionListener(SearchActivity activity, Spinner spReligion) {
      this.activity = activity;

      this.spReligion = spReligion;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      if(position > 0) {
         // The spinner's long item id is narrowed to int before it is stored.
         int selectedId = (int)this.spReligion.getSelectedItemId();
         SearchActivity.searchState.religionId = selectedId;
         System.out.println("RELIGION ID: " + selectedId);
      } else {
         // Unlike RegisterReligionListener, which keeps the old value, position 0 here clears
         // religionId to 0. Later positions store and log the raw item id.
         SearchActivity.searchState.religionId = 0;
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
