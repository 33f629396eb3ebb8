/*
 * Handles taps on the recommended gallery. With no "user_login" setting stored, it opens the login
 * screen with a fade. Otherwise it reads the tapped row's id from galleryItems, stores it in
 * AppSettings.selectedItemId, and opens either the user's own profile or another user's profile.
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

final class RecommendedGalleryClickListener implements AdapterView.OnItemClickListener {
    final RecommendedFragment fragment;

    RecommendedGalleryClickListener(RecommendedFragment fragment){this.fragment = fragment;}

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
        this.fragment.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
      }
      else {
        int userId = 0;
        // With an empty list the id stays 0, and that 0 is stored. Otherwise a row id of "17"
        // gives 17.
        if (this.fragment.galleryItems.size() > 0) {
          // Ids were written with Integer.toString by the parse tasks, so they parse back to the
          // same number.
          userId = Integer.parseInt(this.fragment.galleryItems.get(position).get("id"));
          System.out.println("CLICKED ID: " + userId);
        }
        AppSettings.selectedItemId = userId;
        System.out.println("MY ID: " + AppSettings.myUserId);
        // An id equal to AppSettings.myUserId opens MyProfileActivity; otherwise
        // OtherProfileActivity opens.
        if (AppSettings.myUserId != AppSettings.selectedItemId) {
          // Neither profile branch here overrides the transition, so the default animation
          // applies.
          Intent intent = new Intent(this.fragment.activity, OtherProfileActivity.class);
          this.fragment.startActivity(intent);
        } else {
          Intent intent = new Intent(this.fragment.activity, MyProfileActivity.class);
          this.fragment.startActivity(intent);
        }
      }
    }
  }
