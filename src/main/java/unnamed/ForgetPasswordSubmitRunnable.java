/*
 * UI-thread runnable that opens the activity's popup with the values of getNotifMessage, getScCode
 * and getSmsCode. All three are read when run executes, not when the runnable is created.
 */
package unnamed;

import com.rentavik.dating.activity.ForgetPasswordActivity;

public final class ForgetPasswordSubmitRunnable
    implements Runnable
{
    final ForgetPasswordActivity activity;

    public ForgetPasswordSubmitRunnable(ForgetPasswordActivity forgetPasswordActivity)
    {
        activity = forgetPasswordActivity;
    }

    @Override
    public final void run()
    {
        ForgetPasswordActivity.showUsePopup(activity, ForgetPasswordActivity.getNotifMessage(activity), ForgetPasswordActivity.getScCode(activity),
                ForgetPasswordActivity.getSmsCode(activity));
    }
}
