/*
 * UI-thread runnable that shows a fixed message as a toast through
 * ForgetPasswordActivity.showToast. The text is captured at construction.
 */
package unnamed;

import com.rentavik.dating.activity.ForgetPasswordActivity;

public final class ForgetPasswordShowRunnable
    implements Runnable
{
    final ForgetPasswordActivity activity;
    final String message;

    public ForgetPasswordShowRunnable(ForgetPasswordActivity forgetPasswordActivity, String text)
    {
        activity = forgetPasswordActivity;
        message = text;
    }

    @Override
    public final void run()
    {
        ForgetPasswordActivity.showToast(activity, message);
    }
}
