/*
 * Signs the user in. onCreate plays entry animations and registers for "lgn" replies. Pressing
 * login checks the fields, keeps the username and password in fields and sends the login request.
 * On an "ok" reply, onResponse saves the user id and login settings, starts the status and message
 * services, sends presence and hands off to ActivityHolder on the UI thread. Any other reply shows
 * the server's "msg" as a toast.
 */
package com.rentavik.dating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.service.MessageService;
import com.rentavik.dating.service.StatusService;
import com.rentavik.dating.util.ToastUtils;

import unnamed.ActivityHolder;
import unnamed.AppSettings;
import unnamed.MessageHandler;
import unnamed.DebugLog;
import unnamed.Packet;
import unnamed.LoginFinishRunnable;
import unnamed.LoginToastRunnable;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;
import unnamed.MediaUtils;

public class LoginActivity extends BaseActivity implements MessageHandler {

    private EditText usernameInput;
    private EditText passwordInput;

    private MessageRequest loginMatcher;
    /**
     * Duration in milliseconds for all four slide animations, on entry and on back press.
     */
    private int animDuration = 300;
    /**
     * Set in onClick and read later in onResponse, so the values saved are the ones from the last
     * login attempt.
     */
    private String username;
    private String password;
    String emptyText = "";

    private ToastUtils toast = new ToastUtils();

    public static ToastUtils getToast(LoginActivity activity) {
        return activity.toast;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DatingApp.getInstance().removeMessageListener(loginMatcher);
        // Set to null after removal, so this instance no longer holds the matcher.
        loginMatcher = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);
        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        logoAnimation.setDuration(animDuration);
        ImageView logo = (ImageView) findViewById(R.id.logo);
        logo.startAnimation(logoAnimation);
        logo.setVisibility(View.VISIBLE);

        Animation panelAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        panelAnimation.setDuration(animDuration);
        RelativeLayout outerPanel = (RelativeLayout) findViewById(R.id.outerPanel);
        outerPanel.startAnimation(panelAnimation);
        outerPanel.setVisibility(View.VISIBLE);

        usernameInput = (EditText) findViewById(R.id.etUsername);
        passwordInput = (EditText) findViewById(R.id.etPassword);

        loginMatcher = new ExpectedValueMatcher(1, "lgn");
        DatingApp.getInstance().addMessageListener(this, loginMatcher);
    }

    @Override
    public void onBackPressed() {
        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        logoAnimation.setDuration(animDuration);
        ImageView logo = (ImageView) findViewById(R.id.logo);
        logo.startAnimation(logoAnimation);
        logo.setVisibility(View.GONE);

        Animation panelAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        panelAnimation.setDuration(animDuration);
        RelativeLayout outerPanel = (RelativeLayout) findViewById(R.id.outerPanel);
        outerPanel.startAnimation(panelAnimation);
        outerPanel.setVisibility(View.GONE);

        // Finishing is posted 100 ms later so the exit animations have started before the screen
        // closes.
        new Handler().postDelayed(new LoginFinishRunnable(this), 100);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bLogin) {
            boolean valid = false;
            username = usernameInput.getText().toString();
            password = passwordInput.getText().toString();
            if (MediaUtils.isBlank(username)) {
                // An empty username is reported first. The password is checked only once the
                // username is filled.
                toast.show(this, "Username" + getString(R.string.label_error_empty_param));
            }
            else if (MediaUtils.isBlank(password)) {
                toast.show(this, "Password" + getString(R.string.label_error_empty_param));
            }
            else {
                valid = true;
            }

            if (valid) {
                DatingApp.getInstance().send(DatingApp.getInstance().authRequests.loginWithMd5Request(username, password));
            }
        }
        else if (id == R.id.bRegister) {
            Intent registerIntent = new Intent(this, RegisterActivity.class);
            startActivity(registerIntent);
            // Only the register path finishes this screen. Forgot-password and insert-token open
            // on top of it.
            finish();
        }
        else if (id == R.id.bForgotPass) {
            Intent forgotPassIntent = new Intent(this, ForgetPasswordActivity.class);
            startActivity(forgotPassIntent);
        }
        else if (id == R.id.bInsertToken) {
            Intent insertTokenIntent = new Intent(this, InsertTokenActivity.class);
            startActivity(insertTokenIntent);
        }
    }


    @Override
    public final boolean onResponse(Packet response) {
        if (response.toString().contains("\"lgn\"")) {
            if (response.getString("result").equals("ok")) {
                System.out.println("MASUK LOGIN OK");
                // The user id is stored before the try, so it is set even if the settings or
                // services below fail.
                AppSettings.myUserId = response.getInt("userid");
                try {
                	
                	// The "user_login" row is what HelloActivity.isLoggedOut counts to decide
                	// whether a login is stored.
                	DatingApp.database.insertSetting("cat_user", "user_login", "login");
                	System.out.println("INSERT LOGIN");
                	DatingApp.database.insertSetting("cat_user", "user_name", username);
                	System.out.println("INSERT USERNAME");
                	DatingApp.database.insertSetting("cat_user", "user_pwd", password);
                 	System.out.println("INSERT PWD");


                    Intent statusService = new Intent(this, StatusService.class);
                    startService(statusService);
                    Intent messageService = new Intent(this, MessageService.class);
                    startService(messageService);
                    DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.presenceRequest());
                }
                catch (Exception ex) {
                    ex.getMessage();
                    DebugLog.log();
                }
                // Runs after the try block, so ActivityHolder is posted even when saving or
                // starting the services failed.
                MainActivity.currentActivity.runOnUiThread(new ActivityHolder(this));
            }
            else {
                String message = response.getString("msg");
                // A failed login shows the server's "msg" through LoginToastRunnable on the UI
                // thread.
                MainActivity.currentActivity.runOnUiThread(new LoginToastRunnable(this, message));
            }

        }

        return true;
    }

}
