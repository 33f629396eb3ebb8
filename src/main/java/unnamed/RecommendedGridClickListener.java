/*
 * Handles taps on the recommended grid. With no "user_login" setting stored, it opens the login
 * screen with a fade. Otherwise it reads the tapped row's id from recommendedItems and stores it
 * in AppSettings.selectedItemId. It then opens the user's own profile or another user's profile,
 * both with a push-right transition.
 */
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

final class RecommendedGridClickListener implements AdapterView.OnItemClickListener {
    final RecommendedFragment fragment;
    RecommendedGridClickListener(RecommendedFragment fragment){this.fragment = fragment;}

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      DebugLog.log();

      Cursor cursor = DatingApp.database.querySetting("user_login");

      boolean loggedOut = false;
      // An empty query result means no login is stored.
      if (cursor.getCount() == 0) {
        loggedOut = true;
      }
      cursor.close();

      if (loggedOut) {
        Intent intent = new Intent(this.fragment.activity, LoginActivity.class);
        this.fragment.startActivity(intent);

        // overridePendingTransition is called right after startActivity so that it applies to that
        // transition.
        this.fragment.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
      }
      else {
        int userId = 0;
        // With an empty list the id stays 0, and that 0 is stored.
        if (this.fragment.recommendedItems.size() > 0) {
          // position indexes recommendedItems, the list behind gridAdapter. The id string came
          // from Integer.toString, so it parses back.
          userId = Integer.parseInt(this.fragment.recommendedItems.get(position).get("id"));
          System.out.println("CLICKED ID: " + userId);
        }
        AppSettings.selectedItemId = userId;
        System.out.println("MY ID: " + AppSettings.myUserId);
        // An id equal to AppSettings.myUserId opens MyProfileActivity, and any other id opens
        // OtherProfileActivity. The id is placed in AppSettings.selectedItemId before either
        // screen starts.
        if (AppSettings.myUserId != AppSettings.selectedItemId) {
          Intent intent = new Intent(this.fragment.activity, OtherProfileActivity.class);
          this.fragment.startActivity(intent);
          // Both profile branches use the same push-right animation pair.
          this.fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        else {
          Intent intent = new Intent(this.fragment.activity, MyProfileActivity.class);
          this.fragment.startActivity(intent);
          this.fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
      }
    }
  }
