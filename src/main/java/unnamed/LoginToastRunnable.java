/*
 * UI-thread runnable that shows its message as a toast. The toast is attached to
 * MainActivity.currentActivity, not to the stored LoginActivity.
 */
package unnamed;

import com.rentavik.dating.activity.LoginActivity;
import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.util.ToastUtils;

public final class LoginToastRunnable
    implements Runnable
{
    final LoginActivity activity;
    final String message;

    public LoginToastRunnable(LoginActivity loginActivity, String text)
    {
        activity = loginActivity;
        message = text;
    }

    @Override
    public final void run()
    {
        ToastUtils.show(MainActivity.currentActivity, message);
    }
}
