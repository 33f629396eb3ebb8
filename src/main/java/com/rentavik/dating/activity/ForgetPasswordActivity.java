/*
 * Handles a forgotten password: the user enters an e-mail, Done checks it and sends a forget
 * request, and the reply's "sms", "sc" and "notif" values are stored for the next steps.
 * onResponse hands a successful reply to ForgetPasswordSubmitRunnable, and any reply containing
 * "error" to ForgetPasswordShowRunnable, both on MainActivity.currentActivity's UI thread. Static
 * helpers let other code read the stored values, show a confirm dialog, send an SMS and move on to
 * InsertTokenActivity. Listeners for the "change" and "forget" replies live from onCreate to
 * onDestroy.
 */
package com.rentavik.dating.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import unnamed.DebugLog;
import unnamed.DialogDismissListener;
import unnamed.ExpectedValueMatcher;
import unnamed.ForgetPasswordConfirmListener;
import unnamed.ForgetPasswordShowRunnable;
import unnamed.ForgetPasswordSubmitRunnable;
import unnamed.MediaUtils;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.Packet;

public class ForgetPasswordActivity extends BaseActivity implements MessageHandler {
	
	private TextView	titleText;
	
	private EditText	emailEdit, passwordEdit, confirmPasswordEdit, codeEdit;
	
	private Button		doneButton, okButton;
	
	private MessageRequest	changeMatcher, forgetMatcher;
	
	private RelativeLayout	forgetPanel, changePassPanel;
	
	/**
	 * Filled by a successful forget reply; onCreate starts each as empty text, so the getters do
	 * not return null before a reply arrives.
	 */
	private String			smsCode, scCode, notifMessage;
	
	public static String getNotifMessage (final ForgetPasswordActivity forgetPasswordActivity) {
		return forgetPasswordActivity.notifMessage;
	}

	public static void showToast (final ForgetPasswordActivity forgetPasswordActivity, final String message) {
        forgetPasswordActivity.toastUtils.show (forgetPasswordActivity, message);
	}

	/**
	 * Sends one text message through the default SmsManager; the null service-centre address makes
	 * the platform use its default. The two PendingIntents broadcast "SMS_SENT" and
	 * "SMS_DELIVERED" when the platform reports each outcome; this class registers no receiver for
	 * them.
	 */
	public static void sendSms (final ForgetPasswordActivity forgetPasswordActivity, final String mobileNumber, final String message) {
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		
		PendingIntent sentPI = PendingIntent.getBroadcast (forgetPasswordActivity, 0, new Intent (SENT), 0);
		
		PendingIntent deliveredPI = PendingIntent.getBroadcast (forgetPasswordActivity, 0, new Intent (DELIVERED), 0);
		
		SmsManager sms = SmsManager.getDefault ();
		sms.sendTextMessage (mobileNumber, null, message, sentPI, deliveredPI);
	}

	/**
	 * Builds a dialog without a title that shows the message. Cancel dismisses it through
	 * DialogDismissListener, and Use hands the dialog and both codes to
	 * ForgetPasswordConfirmListener. Because the dialog is cancelable, the back key also closes
	 * it.
	 */
	public static void showUsePopup (final ForgetPasswordActivity forgetPasswordActivity, final String message, final String scCode, final String smsCode) {
		final Dialog dialog = new Dialog (forgetPasswordActivity);
		dialog.setCancelable (true);
		// A transparent background, so only the layout's own background shows.
		dialog.getWindow ().setBackgroundDrawable (new ColorDrawable (android.graphics.Color.TRANSPARENT));
		// Android requires window features to be requested before setContentView, or it throws, so
		// this call must stay ahead of the layout.
		dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
		dialog.setContentView (R.layout.pop_up_badge_use);
		
		TextView msgText = (TextView) dialog.findViewById (R.id.tvMsg);
		msgText.setText (message);
		
		WindowManager.LayoutParams layoutParams = dialog.getWindow ().getAttributes ();
		layoutParams.windowAnimations = R.style.DialogAnimation;
		
		Button cancelButton = (Button) dialog.findViewById (R.id.bCancel);
		cancelButton.setOnClickListener (new DialogDismissListener (forgetPasswordActivity, dialog));

		Button useButton = (Button) dialog.findViewById (R.id.bUse);
		useButton.setOnClickListener (new ForgetPasswordConfirmListener (forgetPasswordActivity, dialog, scCode, smsCode));
		
		dialog.show ();
	}

	public static String getScCode (final ForgetPasswordActivity forgetPasswordActivity) {
		return forgetPasswordActivity.scCode;
	}
	
	public static String getSmsCode (final ForgetPasswordActivity forgetPasswordActivity) {
		return forgetPasswordActivity.smsCode;
	}
	
	/**
	 * Finishing first takes this screen off the back stack, so Back from InsertTokenActivity does
	 * not return here.
	 */
	public static void openInsertToken (final ForgetPasswordActivity forgetPasswordActivity) {
		forgetPasswordActivity.finish ();
		Intent intent = new Intent (forgetPasswordActivity, InsertTokenActivity.class);
		forgetPasswordActivity.startActivity (intent);
	}
	
	@Override
	public void onBackPressed () {
		finish ();
		slideInLeft ();
	}
	
	@Override
	protected void onDestroy () {
		super.onDestroy ();
		
		DatingApp.getInstance ().removeMessageListener (changeMatcher);
		DatingApp.getInstance ().removeMessageListener (forgetMatcher);
	}
	
	@Override
	protected void onCreate (final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.forget_password);
		
		this.smsCode = "";
		this.scCode = "";
		this.notifMessage = "";
		
		this.titleText = (TextView) findViewById (R.id.tvTitle);
		
		this.emailEdit = (EditText) findViewById (R.id.etEmail);
		this.passwordEdit = (EditText) findViewById (R.id.etPassword);
		this.confirmPasswordEdit = (EditText) findViewById (R.id.etConfPassword);
		this.codeEdit = (EditText) findViewById (R.id.etCode);
		
		this.forgetPanel = (RelativeLayout) findViewById (R.id.panelForget);
		this.changePassPanel = (RelativeLayout) findViewById (R.id.panelChangePass);
		
		this.doneButton = (Button) findViewById (R.id.bDone);
		this.okButton = (Button) findViewById (R.id.bOk);
		
		changeMatcher = new ExpectedValueMatcher (1, "change");
		DatingApp.getInstance ().addMessageListener (this, changeMatcher);
		
		forgetMatcher = new ExpectedValueMatcher (1, "forget");
		DatingApp.getInstance ().addMessageListener (this, forgetMatcher);
		
	}
	
	public void onClick (final View v) {
		boolean ready = false;
		int viewId = v.getId ();
		
		if (viewId == R.id.bBack) {
			finish ();
			slideInLeft ();
		} else if (viewId == R.id.bDone) {
			String email = emailEdit.getText ().toString ();
			
			// Only the first failing check shows a toast: an empty field gives "E-Mail" followed
			// by the empty-field label, and a malformed address gives the e-mail error. No request
			// is sent in either case.
			if (!MediaUtils.isBlank (email)) {
				if (DebugLog.isValidEmail (email)) {
					ready = true;
				} else {
					toastUtils.show (this, getString (R.string.label_error_email));
				}
			} else {
				toastUtils.show (this, "E-Mail" + getString (R.string.label_error_empty_param));
			}

			if (ready) {

				Packet packet = DatingApp.getInstance ().authRequests.forgetRequest (email);

				DatingApp.getInstance ().send (packet);
			}

		}

	}
	
	@Override
	public final boolean onResponse (final Packet message) {
		String replyText = message.toString ();
		// Success needs the "forget" name and no error token anywhere in the reply text.
		if (replyText.contains ("\"forget\"") && !replyText.contains ("\"error\"")) {
			
			this.smsCode = message.getString ("sms");
			this.scCode = message.getString ("sc");
			this.notifMessage = message.getString ("notif");
			MainActivity.currentActivity.runOnUiThread (new ForgetPasswordSubmitRunnable (this));
			
		} else if (replyText.contains ("\"error\"")) {

			// Any reply carrying the error token, whether "forget" or "change", shows its "msg". A
			// reply with neither token, such as a "change" reply without an error, is ignored.
			String errorMsg = message.get ("msg").toString ();
			MainActivity.currentActivity.runOnUiThread (new ForgetPasswordShowRunnable (this, errorMsg));
		}

		return true;
	}
}
