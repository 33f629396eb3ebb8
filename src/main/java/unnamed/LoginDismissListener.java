/*
 * Button handler that dismisses its dialog and then finishes the activity held by the given
 * ActivityHolder, in that order.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class LoginDismissListener
    implements View.OnClickListener
{
    final ActivityHolder host;
    final Dialog dialog;

    LoginDismissListener(ActivityHolder activityHolder, Dialog popup)
    {
        host = activityHolder;
        dialog = popup;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        host.activity.finish();
    }
}
