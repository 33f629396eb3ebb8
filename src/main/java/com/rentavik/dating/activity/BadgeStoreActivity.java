/*
 * Shows a badge store screen that fetches badge offers from the server, shows offer text in a buy
 * dialog, and sends SMS messages whose sent and delivered results come back as broadcasts.
 * onCreate registers two matchers with the shared DatingApp listener list and then requests the
 * badge list. onResponse copies the fields of the "listbadge" reply into static AppSettings
 * fields. showPromoteDialog and buyBadge later read those fields. The SMS result receivers are
 * only registered between onResume and onPause, so broadcasts that arrive while the screen is
 * paused reach neither of them.
 */
package com.rentavik.dating.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import unnamed.AppSettings;
import unnamed.CancelPromoteListener;
import unnamed.BuyPromoteListener;
import unnamed.JsonObjectWrapper;
import unnamed.Packet;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;
import unnamed.WrappedException;
import unnamed.SmsSentReceiver;
import unnamed.SmsDeliveredReceiver;
import unnamed.ShowMessageRunnable;

public class BadgeStoreActivity extends BaseActivity implements MessageHandler {
	/**
	 * Both matchers route packets to the same onResponse, so they are kept only so onDestroy can
	 * remove them.
	 */
	private MessageRequest listBadgeListener, buyBadgeListener;

	private TextView activeCountView, favCountView;

	private ToastUtils toastUtils2 = new ToastUtils();

	/**
	 * Sends AppSettings.aboutText, which onResponse fills from the "id" of a "listbadge" reply;
	 * before such a reply arrives it holds whatever value it had before.
	 */
	public static void buyBadge() {
		DatingApp.getInstance()
				.send(DatingApp.getInstance().profileRequests.buyBadgeRequest(AppSettings.aboutText));
	}

	/**
	 * Posts through MainActivity.currentActivity, so this may be called from a non-UI thread, but
	 * that activity must be set.
	 */
	public static void showMessage(BadgeStoreActivity badgeStore, String smsAlert) {
		MainActivity.currentActivity.runOnUiThread(new ShowMessageRunnable(badgeStore,
				smsAlert));
	}

	/**
	 * Each PendingIntent fires a broadcast with the same action string that onResume filters for,
	 * which is how smsSentReceiver and smsDeliveredReceiver learn the send and delivery outcome.
	 */
	public static void sendSms(BadgeStoreActivity badgeStore, String smsNo, String smsMat) {
		PendingIntent sentPendingIntent = PendingIntent.getBroadcast(
				badgeStore, 0, new Intent("SMS_SENT"), 0);
		PendingIntent deliveredPendingIntent = PendingIntent.getBroadcast(
				badgeStore, 0, new Intent("SMS_DELIVERED"), 0);
		SmsManager.getDefault().sendTextMessage(smsNo, null,
				smsMat, sentPendingIntent, deliveredPendingIntent);
	}

	public static void showToast(BadgeStoreActivity badgeStore, String mSms) {
		badgeStore.toastUtils2.show(badgeStore, mSms);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		slideInLeft();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Without these removals the app-wide listener list would keep calling onResponse on a
		// destroyed activity.
		DatingApp.getInstance().removeMessageListener(listBadgeListener);
		DatingApp.getInstance().removeMessageListener(buyBadgeListener);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.badges_store);

		activeCountView = (TextView) findViewById(R.id.tvActiveCount);
		favCountView = (TextView) findViewById(R.id.tvFavCount);

		activeCountView.setText("" + AppSettings.pendingRequestCount);
		favCountView.setText("" + AppSettings.unreadMessageCount);

		// The request is sent only after both matchers are registered, so a fast reply cannot
		// arrive before there is a listener for it.
		listBadgeListener = new ExpectedValueMatcher(7, "listbadge");

		DatingApp.getInstance().addMessageListener(this, listBadgeListener);

		buyBadgeListener = new ExpectedValueMatcher(7, "buybadge");

		DatingApp.getInstance().addMessageListener(this, buyBadgeListener);

		DatingApp.getInstance()
				.send(DatingApp.getInstance().profileRequests.badgeListRequest());
	}

	@Override
	public final boolean onResponse(Packet packet) {
		System.out.println("BADGE STORE: " + packet.toString());
		// Both "listbadge" and "buybadge" packets land here, so a substring test on the raw text
		// picks the list reply; other packets fall through to return true.
		if (packet.toString().contains("\"listbadge\"")) {
			JsonObjectWrapper active = packet.getObject("active");
			JsonObjectWrapper fav = packet.getObject("fav");
			JsonObjectWrapper flower = packet.getObject("flower");
			
			AppSettings.aboutText = packet.getString("id");
			
			// A WrappedException from any getString stops the remaining assignments, so later
			// fields keep their previous values. A null active, fav or flower object is not caught
			// here.
			try {
				AppSettings.maritalStatus = active.getString("sms");
				AppSettings.occupationValue = active.getString("sc");
				AppSettings.educationValue = active.getString("notif");
	
				AppSettings.incomeValue = fav.getString("sms");
				AppSettings.smokingValue = fav.getString("sc");
				AppSettings.drinkingValue = fav.getString("notif");
	
				AppSettings.bodyTypeValue = flower.getString("sms");
				AppSettings.ethnicityValue = flower.getString("sc");
				AppSettings.interestsValue = flower.getString("notif");
			} catch (WrappedException e) {
				e.printStackTrace();
			}
			
		}

		// Returns true for every packet, including ones it ignores.
		return true;
	}

	public void onClick(View v) {
		final int viewId = v.getId();

		if (viewId == R.id.bBack) {
			this.finish();
			slideInLeft();
		} else if (viewId == R.id.panelActive) {
			this.showPromoteDialog(1);
		} else if (viewId == R.id.panelFav) {
			this.showPromoteDialog(2);
		}
	}

	/**
	 * For example, promoteType 1 shows the "notif" value of the "active" object (educationValue),
	 * and 2 shows the one from "fav" (drinkingValue). Any other value leaves the text empty.
	 */
	private void showPromoteDialog(int promoteType) {
		String promoteText = "";

		if (promoteType == 1) {
			promoteText = AppSettings.educationValue;
		} else if (promoteType == 2) {
			promoteText = AppSettings.drinkingValue;
		}

		final Dialog promoteDialog = new Dialog(this);
		promoteDialog.setCancelable(true);
		promoteDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		promoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		promoteDialog.setContentView(R.layout.dialog_promote_confirmation);

		TextView tvMsg = (TextView) promoteDialog.findViewById(R.id.tvMsg);
		tvMsg.setText(promoteText);

		WindowManager.LayoutParams wmlp = promoteDialog.getWindow()
				.getAttributes();
		wmlp.windowAnimations = R.style.DialogAnimation;

		Button bCancel = (Button) promoteDialog.findViewById(R.id.bCancel);
		bCancel.setOnClickListener(new CancelPromoteListener(this, promoteDialog));

		Button bAgree = (Button) promoteDialog.findViewById(R.id.bAgree);
		bAgree.setText(getResources().getString(R.string.button_buy));
		// promoteType is handed on so that the buy listener knows which panel was tapped.
		bAgree.setOnClickListener(new BuyPromoteListener(this, promoteDialog,
				promoteType));

		promoteDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is paired with the unregistering in onPause; each receiver must be unregistered
		// exactly once per registration, or the calls in onPause would throw.
		registerReceiver(smsSentReceiver, new IntentFilter("SMS_SENT"));
		registerReceiver(smsDeliveredReceiver, new IntentFilter("SMS_DELIVERED"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(smsSentReceiver);
		unregisterReceiver(smsDeliveredReceiver);
	}

	/**
	 * The receivers are built when the instance is constructed, so they already exist by the first
	 * onResume.
	 */
	private BroadcastReceiver smsSentReceiver = new SmsSentReceiver(this);

	private BroadcastReceiver smsDeliveredReceiver = new SmsDeliveredReceiver(this);
}
