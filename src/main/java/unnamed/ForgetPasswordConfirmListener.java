/*
 * Confirm button of the forgot-password popup. On click it dismisses the dialog, has the activity
 * send an SMS with the email and code captured when this listener was built, and then opens the
 * token-entry screen. Because the values are fixed at construction, later changes in the form do
 * not alter what is sent.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.ForgetPasswordActivity;

public final class ForgetPasswordConfirmListener
    implements View.OnClickListener
{
    final ForgetPasswordActivity activity;
    final String code;
    final String email;
    final Dialog dialog;

    public ForgetPasswordConfirmListener(ForgetPasswordActivity forgetPasswordActivity, Dialog popup, String emailText, String codeText)
    {
        activity = forgetPasswordActivity;
        dialog = popup;
        email = emailText;
        code = codeText;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        ForgetPasswordActivity.sendSms(activity, email, code);
        ForgetPasswordActivity.openInsertToken(activity);
    }
}
