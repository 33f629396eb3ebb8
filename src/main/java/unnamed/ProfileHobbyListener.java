/*
 * Keeps the profile's hobby list in step with the hobby spinner on ProfileInterestActivity. Each
 * selection reads the spinner again through the activity instead of using the callback's position
 * or id, and clearing the selection changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.ProfileInterestActivity;

import java.util.Collections;

public final class ProfileHobbyListener implements OnItemSelectedListener {

   final ProfileInterestActivity activity;


   public ProfileHobbyListener(ProfileInterestActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Reads the hobby spinner's selected item id and stores it plus one. For example, item id 0
      // gives hobby 1.
      Spinner spinner = ProfileInterestActivity.getHobbySpinner(activity);
      int selectedId = (int)spinner.getSelectedItemId();
      // Replaces the whole list with an immutable one-element list, so any earlier hobbies are
      // dropped and nothing can be added to this list later.
      ProfileInterestActivity.getProfileData(activity).hobbies = Collections.singletonList(selectedId + 1);
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
