/*
 * UI-thread runnable that finishes the login activity with a fade. overridePendingTransition is
 * called right after finish, which is when Android applies the exit animation.
 */
package unnamed;

import com.rentavik.dating.activity.LoginActivity;
import com.rentavik.dating.fundate.R;

public final class LoginFinishRunnable
    implements Runnable
{
    final LoginActivity activity;

    public LoginFinishRunnable(LoginActivity loginActivity)
    {
        activity = loginActivity;
    }

    @Override
    public final void run()
    {
        activity.finish();
        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
