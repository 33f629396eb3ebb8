/*
 * UI-thread runnable that shows its stored message through InsertTokenActivity.showMessageDialog.
 */
package unnamed;

import com.rentavik.dating.activity.InsertTokenActivity;

public final class InsertTokenRunnable
    implements Runnable
{
    final InsertTokenActivity activity;
    final String message;

    public InsertTokenRunnable(InsertTokenActivity insertTokenActivity, String text)
    {
        activity = insertTokenActivity;
        message = text;
    }

    @Override
    public final void run()
    {
        InsertTokenActivity.showMessageDialog(activity, message);
    }
}
