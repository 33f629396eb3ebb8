package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.LoginActivity;
import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.activity.OtherProfileActivity;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

/**
 * Opens a profile for the tapped grid item, or the login screen when no one is logged in.
 */
final class RecommendedGridClickListener implements AdapterView.OnItemClickListener {
    final RecommendedFragment fragment;
    RecommendedGridClickListener(RecommendedFragment paramRecommendedFragment){this.fragment = paramRecommendedFragment;}

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
      String str = "" + paramInt;
      DebugLog.log();

      RecommendedFragment localRecommendedFragment = this.fragment;

      Cursor localCursor = DatingApp.database.querySetting("user_login");

      boolean i = false;
      // An empty user_login table means there is no logged-in user.
      if (localCursor.getCount() == 0) {
        i = true;
      }
      localCursor.close();

      if (i) {
        Intent localIntent1 = new Intent(this.fragment.activity, LoginActivity.class);
        this.fragment.startActivity(localIntent1);

        this.fragment.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
      }
      else {
        int k = 0;
        // The position indexes recommendedItems; with an empty list the id stays 0. Ids are
        // written with Integer.toString, so parseInt reads them back.
        if (this.fragment.recommendedItems.size() > 0) {
          k = Integer.parseInt((String)this.fragment.recommendedItems.get(paramInt).get("id"));
          System.out.println("CLICKED ID: " + k);
        }
        AppSettings.selectedItemId = k;
        System.out.println("MY ID: " + AppSettings.myUserId);
        // An id equal to AppSettings.myUserId opens MyProfileActivity, and any other id opens
        // OtherProfileActivity. The id is placed in AppSettings.selectedItemId before either
        // screen starts.
        if (AppSettings.myUserId != AppSettings.selectedItemId) {
          Intent localIntent2 = new Intent(this.fragment.activity, OtherProfileActivity.class);
          this.fragment.startActivity(localIntent2);
          this.fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        else {
          Intent localIntent3 = new Intent(this.fragment.activity, MyProfileActivity.class);
          this.fragment.startActivity(localIntent3);
          this.fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
      }
    }
  }
