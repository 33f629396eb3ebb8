/*
 * Shows the stored message on MainActivity.currentActivity through ToastUtils, then passes the
 * same message to the app's logout.
 */
package unnamed;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.util.ToastUtils;

public final class LogoutRunnable implements Runnable
  {
    final DatingApp app;
    final String message;

    public LogoutRunnable(DatingApp datingApp, String text)
    {
      this.app = datingApp;
      this.message = text;
    }

    @Override
    public final void run()
    {
      ToastUtils.show(MainActivity.currentActivity, this.message);
      this.app.logout(this.message);
    }
  }
