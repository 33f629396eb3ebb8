package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.LoginActivity;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

/**
 * Handles only the logged-out case: with no user_login row it opens the login screen. A tap while
 * logged in does nothing here.
 */
final class TopItemClickListener implements AdapterView.OnItemClickListener {
    final TopFragment fragment;

    TopItemClickListener(TopFragment paramTopFragment){ this.fragment = paramTopFragment; }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
      String str = "" + paramInt;
      DebugLog.log();

      TopFragment localTopFragment = this.fragment;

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
    }
  }
