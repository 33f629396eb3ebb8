/*
 * Handles taps on the top list. With no "user_login" setting stored, it opens the login screen
 * with a fade. When a login exists, a tap does nothing here.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.LoginActivity;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

final class TopItemClickListener implements AdapterView.OnItemClickListener {
    final TopFragment fragment;

    TopItemClickListener(TopFragment fragment){ this.fragment = fragment; }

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

        // Called right after startActivity so that the fade applies to it.
        this.fragment.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
      }
    }
  }
