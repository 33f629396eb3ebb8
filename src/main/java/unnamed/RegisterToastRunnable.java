/*
 * Shows an error message as a toast through ToastUtils.
 */
package unnamed;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.activity.RegisterActivity;
import com.rentavik.dating.util.ToastUtils;

public final class RegisterToastRunnable implements Runnable {

   final RegisterActivity activity;
   final String error;


   public RegisterToastRunnable(RegisterActivity activity, String error) {
      this.activity = activity;
      this.error = error;
   }

   @Override
   public final void run() {
      RegisterActivity.getToaster(activity);
      // The toast uses MainActivity.currentActivity as its context rather than the held
      // RegisterActivity.
      ToastUtils.show(MainActivity.currentActivity, this.error);
   }
}
