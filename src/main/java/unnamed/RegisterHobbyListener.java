package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.rentavik.dating.activity.RegisterActivity;

import java.util.Collections;

public final class RegisterHobbyListener implements OnItemSelectedListener {

   final RegisterActivity activity;
   final Spinner spHobby;


   public RegisterHobbyListener(RegisterActivity activity, Spinner spHobby) {
      this.activity = activity;

      this.spHobby = spHobby;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Selecting position 0 does not clear hobbies; the earlier value remains.
      if(position > 0) {
         int selectedId = (int)this.spHobby.getSelectedItemId();
         // The item id goes into hobbies unchanged, with no plus-one shift.
         RegisterActivity.getProfile(activity).hobbies = Collections.singletonList(selectedId);
         System.out.println("HOBBY ID: " + selectedId);
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
