package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.rentavik.dating.activity.ResultActivity;

public final class ResultItemClickListener implements OnItemClickListener {

   final ResultActivity activity;


   public ResultItemClickListener(ResultActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      DebugLog.log();
      long userId = ResultActivity.getUserIdAt(activity, position);
      // selectedItemId is set before the comparison below, which reads it.
      AppSettings.selectedItemId = (int) userId;
      // A tapped user id equal to AppSettings.myUserId opens the user's own profile. Any other
      // id opens the other-profile screen.
      if(AppSettings.myUserId != AppSettings.selectedItemId) {
         ResultActivity.openOtherProfile(activity);
      } else {
         ResultActivity.openMyProfile(activity);
      }
   }
}
