/*
 * Click handler for a ForgetPasswordActivity dialog that only dismisses that dialog. The stored
 * activity is kept, but the click does not use it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.ForgetPasswordActivity;

public final class DialogDismissListener
    implements View.OnClickListener
{
    final ForgetPasswordActivity activity;
    final Dialog dialog;

    public DialogDismissListener(ForgetPasswordActivity forgetPasswordActivity, Dialog popup)
    {
        activity = forgetPasswordActivity;
        dialog = popup;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
