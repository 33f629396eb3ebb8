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
 * Same flow as RecommendedGridClickListener, but it indexes galleryItems and keeps the default
 * transition for the profile screens.
 */
final class RecommendedGalleryClickListener implements AdapterView.OnItemClickListener {
    final RecommendedFragment fragment;

    RecommendedGalleryClickListener(RecommendedFragment paramRecommendedFragment){this.fragment = paramRecommendedFragment;}

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
      RecommendedFragment localRecommendedFragment = this.fragment;

      Cursor localCursor = DatingApp.database.querySetting("user_login");
      boolean i = false;
      if (localCursor.getCount() == 0) {
        i = true;
      }
      localCursor.close();
      if (i) {
        Intent localIntent = new Intent(this.fragment.activity, LoginActivity.class);
        this.fragment.startActivity(localIntent);
        this.fragment.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
      }
      else {
        int k = 0;
        // Positions follow the rotated order of galleryItems, so the same position can give a
        // different id after a rotation step.
        if (this.fragment.galleryItems.size() > 0) {
          k = Integer.parseInt((String)this.fragment.galleryItems.get(paramInt).get("id"));
          System.out.println("CLICKED ID: " + k);
        }
        AppSettings.selectedItemId = k;
        System.out.println("MY ID: " + AppSettings.myUserId);
        // An id equal to AppSettings.myUserId opens MyProfileActivity; otherwise
        // OtherProfileActivity opens.
        if (AppSettings.myUserId != AppSettings.selectedItemId) {
          Intent localIntent1 = new Intent(this.fragment.activity, OtherProfileActivity.class);
          this.fragment.startActivity(localIntent1);
        } else {
          Intent localIntent2 = new Intent(this.fragment.activity, MyProfileActivity.class);
          this.fragment.startActivity(localIntent2);
        }
      }
    }
  }
