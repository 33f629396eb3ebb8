/*
 * Click handler for a dialog on the token-entry screen. It dismisses the dialog before asking the
 * activity to close the screen, so the dialog is gone before closeScreen runs.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.InsertTokenActivity;

public final class InsertTokenClickListener
    implements View.OnClickListener
{
    final InsertTokenActivity activity;
    final Dialog dialog;

    public InsertTokenClickListener(InsertTokenActivity insertTokenActivity, Dialog popup)
    {
        activity = insertTokenActivity;
        dialog = popup;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        InsertTokenActivity.closeScreen(activity);
    }
}
