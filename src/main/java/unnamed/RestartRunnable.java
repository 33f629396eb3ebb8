package unnamed;

import android.content.Intent;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.util.ToastUtils;

/**
 * Shows the message, then starts the package's launch activity again in a new task, clearing the
 * old one, so no screen from before the restart stays alive.
 */
public final class RestartRunnable implements Runnable {
    final DatingApp app;
    final String message;

    public RestartRunnable(DatingApp app, String message) {
      this.app = app;
      this.message = message;
    }

    @Override
    public final void run() {
      DatingApp.getToast(this.app);

      ToastUtils.show(MainActivity.currentActivity, this.message);

      Intent intent = MainActivity.currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(MainActivity.currentActivity.getBaseContext().getPackageName());
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      MainActivity.currentActivity.startActivity(intent);
    }
  }
