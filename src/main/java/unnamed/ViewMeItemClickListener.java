/*
 * Opens the profile behind a tapped item of ViewMeActivity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.rentavik.dating.activity.ViewMeActivity;

public final class ViewMeItemClickListener implements OnItemClickListener {

   final ViewMeActivity activity;


   public ViewMeItemClickListener(ViewMeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The item's long id is narrowed to int and put in the shared AppSettings.selectedItemId
      // before openProfile is called.
      AppSettings.selectedItemId = (int) ViewMeActivity.getItemId(this.activity, position);
      ViewMeActivity.openProfile(activity);
   }
}
