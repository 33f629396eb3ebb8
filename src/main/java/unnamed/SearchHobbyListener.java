/*
 * Keeps the hobby filter in the shared static SearchActivity.searchState in step with the hobby
 * spinner.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.SearchActivity;

public final class SearchHobbyListener implements OnItemSelectedListener {

   final SearchActivity activity;
   final Spinner spHobby;


   public SearchHobbyListener(SearchActivity activity, Spinner spHobby) {
      this.activity = activity;

      this.spHobby = spHobby;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      if(position > 0) {
         int selectedId = (int)this.spHobby.getSelectedItemId();
         SearchActivity.searchState.hobbyId = selectedId;
         System.out.println("HOBBY ID: " + selectedId);
      } else {
         // Position 0 resets hobbyId to 0, unlike the register listeners, which keep the old
         // value. Item id 3 at a later position stores 3 and logs it.
         SearchActivity.searchState.hobbyId = 0;
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
