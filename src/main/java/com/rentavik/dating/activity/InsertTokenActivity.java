/*
 * Resets a password with an emailed verification code. onCreate registers for "change" replies but
 * sends nothing. Pressing OK checks the four fields and sends a change-password request. A
 * successful reply's message is shown through InsertTokenRunnable on the UI thread.
 * showMessageDialog and closeScreen let that runnable and the dialog's listener show the result
 * and close the screen.
 */
package com.rentavik.dating.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import unnamed.MessageHandler;
import unnamed.InsertTokenClickListener;
import unnamed.InsertTokenRunnable;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;
import unnamed.MediaUtils;

public class InsertTokenActivity extends BaseActivity implements MessageHandler {

    private EditText emailInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText codeInput;
    
    private MessageRequest changeMatcher;
    

    public static void closeScreen(InsertTokenActivity activity) {
        activity.finish();
    }

    /**
     * Reuses the badge-use popup: the cancel button is hidden and the use button is relabelled
     * "OK". The dialog is passed to InsertTokenClickListener so that listener can handle it.
     */
    public static void showMessageDialog(InsertTokenActivity activity, String msg) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_badge_use);
        ((TextView) dialog.findViewById(R.id.tvMsg)).setText(msg);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ((Button) dialog.findViewById(R.id.bCancel)).setVisibility(View.GONE);
        Button okButton = (Button) dialog.findViewById(R.id.bUse);
        okButton.setText("OK");
        okButton.setOnClickListener(new InsertTokenClickListener(activity, dialog));

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_token);

        emailInput = (EditText) findViewById(R.id.etEmail);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        confirmPasswordInput = (EditText) findViewById(R.id.etConfPassword);
        codeInput = (EditText) findViewById(R.id.etCode);
        changeMatcher = new ExpectedValueMatcher(1, "change");
        // Only the listener is set up here. No request goes out until a valid OK press.
        DatingApp.getInstance().addMessageListener(this, changeMatcher);
    }

    @Override
    public void onBackPressed() {
        // Back removes the listener before finishing, and onDestroy removes it again.
        removeRequestListener();
        finish();
        slideInLeft();
    }

    private void removeRequestListener() {
        DatingApp.getInstance().removeMessageListener(changeMatcher);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bBack) {
            this.finish();
            slideInLeft();
        }
        else if (id == R.id.bOk) {
            // The checks run in order and only the first failure is shown. For example, all fields
            // filled with passwords "abc" and "abd" gives "Password and Confirm Password
            // Different".
            boolean valid = false;
            String token = codeInput.getText().toString();
            String newPassword = passwordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();

            if (MediaUtils.isBlank(emailInput.getText().toString())) {
                toastUtils.show(this, "Email Empty");
            }
            else if (MediaUtils.isBlank(token)) {
                toastUtils.show(this, "Verification Code Empty");
            }
            else if (MediaUtils.isBlank(newPassword)) {
                toastUtils.show(this, "Password Empty");
            }
            else if (MediaUtils.isBlank(confirmPassword)) {
            	toastUtils.show(this, "Confirm Password Empty");
            }
            else if (!newPassword.equals(confirmPassword)) {
            	toastUtils.show(this, "Password and Confirm Password Different");
             }
            else {
                valid = true;
            }

            if (valid) {
            	String username = emailInput.getText().toString();
            	String code = codeInput.getText().toString();
            	String password = passwordInput.getText().toString();
            	
                // The email is sent as the username, along with the new password and the code.
                // Confirm-password is never sent.
                DatingApp.getInstance().send(DatingApp.getInstance().authRequests.changePasswordRequest(username, password, code));
            }
        }
    }

    @Override
    public final boolean onResponse(Packet response) {
        // Replies whose text contains "error" are dropped silently, so a failed reset shows
        // nothing on this screen.
        if (response.toString().contains("\"change\"") && !response.toString().contains("\"error\"")) {
            String responseMessage = response.getString("msg");
            MainActivity.currentActivity.runOnUiThread(new InsertTokenRunnable(this, responseMessage));
        }

        // Always returns true, whether or not the reply was handled.
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeRequestListener();
    }


}
