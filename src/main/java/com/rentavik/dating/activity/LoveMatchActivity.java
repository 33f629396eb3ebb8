/*
 * Shows a pull-to-refresh grid of love matches and lets the user buy a badge by SMS. onCreate
 * binds the grid to a CachedFriendListAdapter over the matches list, registers this activity for
 * three kinds of server messages and starts a LoveMatchCheckTask. onResponse then hands "love"
 * replies to LoveMatchMatchesTask and stores the SMS number, short code and notification text from
 * "listbadge" replies. The static helpers take the activity as an argument so the listener, task
 * and runnable classes can reach its private state. SMS sent and delivered broadcasts reach the
 * two receivers only between onResume and onPause, and onDestroy removes the message listeners
 * added in onCreate.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppSettings;
import unnamed.CachedFriendListAdapter;
import unnamed.ExpectedValueMatcher;
import unnamed.JsonObjectWrapper;
import unnamed.LoveMatchCheckTask;
import unnamed.LoveMatchDeliveryReceiver;
import unnamed.LoveMatchDismissListener;
import unnamed.LoveMatchItemClickListener;
import unnamed.LoveMatchMatchesTask;
import unnamed.LoveMatchRefreshListener;
import unnamed.LoveMatchRefreshRunnable;
import unnamed.LoveMatchSentReceiver;
import unnamed.LoveMatchSmsSendListener;
import unnamed.LoveMatchTextRunnable;
import unnamed.MessageHandler;
import unnamed.Packet;
import unnamed.MessageRequest;

public class LoveMatchActivity extends BaseActivity implements MessageHandler {

	private PullToRefreshGridView gridView;
	private CachedFriendListAdapter adapter;
	private RelativeLayout loadingPanel;
	private MessageRequest loveRequest;
	/**
	 * Backing list of the grid adapter, where each map is one match and needs a numeric "id" entry
	 * for getMatchId. It is only assigned in onCreate, so the list handed out by getMatches is the
	 * one the adapter shows.
	 */
	private ArrayList<HashMap<String,String>> matches;
	private MessageRequest buyBadgeRequest;
	/**
	 * These stay null until a "listbadge" response is handled in onResponse, so getSmsNumber and
	 * getShortCode return null before then.
	 */
	private String smsNumber,shortCode;
	private MessageRequest listBadgeRequest;
	private ToastUtils toaster=new ToastUtils();
	private String notifText;
	
	/**
	 * Both receivers are created with the activity but are only registered while it is resumed;
	 * see onResume and onPause.
	 */
	private BroadcastReceiver smsSentReceiver=new LoveMatchSentReceiver(this);	
	private BroadcastReceiver smsDeliveredReceiver=new LoveMatchDeliveryReceiver(this);
	@Override
	public void onBackPressed()
	{
		finish();
		slideInLeft();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Each remove call must pass the same MessageRequest object that was given to
		// addMessageListener in onCreate.
		DatingApp.getInstance().removeMessageListener(loveRequest);
		DatingApp.getInstance().removeMessageListener(buyBadgeRequest);
		DatingApp.getInstance().removeMessageListener(listBadgeRequest);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_match);
		loadingPanel=(RelativeLayout)findViewById(R.id.panelLoading);
		
		gridView=(PullToRefreshGridView)findViewById(R.id.gridLoveMatch);
		matches=new ArrayList<HashMap<String,String>>();
		adapter=new CachedFriendListAdapter(this,matches);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new LoveMatchItemClickListener(this));
		gridView.setOnRefreshListener(new LoveMatchRefreshListener(this));
		
		loveRequest=new ExpectedValueMatcher(6,"love");
		DatingApp.getInstance().addMessageListener(this,loveRequest);
		
		buyBadgeRequest=new ExpectedValueMatcher(7,"buybadge");
		DatingApp.getInstance().addMessageListener(this,buyBadgeRequest);
		
		listBadgeRequest=new ExpectedValueMatcher(7,"listbadge");
		DatingApp.getInstance().addMessageListener(this,listBadgeRequest);
		new LoveMatchCheckTask(this, (byte) 0).execute();
		
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		registerReceiver(smsSentReceiver, new IntentFilter("SMS_SENT"));
		registerReceiver(smsDeliveredReceiver, new IntentFilter("SMS_DELIVERED"));
	}
	protected void onPause()
	{
		super.onPause();
		// Mirrors the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(smsSentReceiver);
		unregisterReceiver(smsDeliveredReceiver);
	}
	@Override
	public final boolean onResponse(final Packet response) {
		
		try
		{
			// Matching is done on the packet's text with the key in quotes, and "love" is tested
			// first, so a packet whose text holds both keys takes this branch. Any exception, such
			// as a missing or mistyped field, is printed and swallowed, and the method returns
			// true in every case.
			if(response.toString().contains("\"love\""))
			{
				AppSettings.isPremium = (Boolean) response.get("ispremium");
			
				new LoveMatchMatchesTask(this).execute(response.toString());
			
			}
			else if(response.toString().contains("\"listbadge\""))
			{
				// The three strings come from the nested "active" object; if a lookup throws,
				// fields set before it keep their new values and the rest keep their old ones.
				JsonObjectWrapper j = response.getMap("active");
				smsNumber = j.getString("sms");
				shortCode = j.getString("sc");
				notifText = j.getString("notif");
				
			
			}
		}catch(Exception e)
		{
			
			e.printStackTrace();
		}
		
		return true;
	}
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.bBack:
				finish();
				slideInLeft();
				break;
		}
	}
	
	/**
	 * Returns 0 when there are no matches; otherwise it parses the "id" entry of the row at
	 * position, so a first row with id "42" and position 0 gives 42. A position outside the list
	 * or a non-numeric id throws.
	 */
	public static int getMatchId(LoveMatchActivity activity, int position) {
		int result=0;
		if(activity.matches.size()>0)
		{
			result=Integer.parseInt(activity.matches.get(position).get("id"));
			System.out.println("CLICKED ID: "+result);
		}
		return result;
		
	}
	public static void sendLoveRequest() {
		DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.buyBadgeRequest(AppSettings.aboutText));
	}
	public static void openOtherProfile(LoveMatchActivity activity) {
		activity.startActivity(new Intent(activity,OtherProfileActivity.class));
	}
	public static void showMessage(LoveMatchActivity activity, String string) {
		// Posts the runnable to the UI thread of MainActivity.currentActivity rather than this
		// activity, so this may be called from a worker thread.
		MainActivity.currentActivity.runOnUiThread(new LoveMatchTextRunnable(activity, string));
	}
	public static void sendSms(LoveMatchActivity context,final String shortCode2, final String smsTxt1) {
		
		// Both PendingIntents use request code 0 but differ by action, so they stay distinct and
		// fire the SMS_SENT and SMS_DELIVERED broadcasts that the receivers registered in onResume
		// listen for.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				new Intent("SMS_SENT"), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
				new Intent("SMS_DELIVERED"), 0);
		SmsManager sm = SmsManager.getDefault();
		
		sm.sendTextMessage(shortCode2, null, smsTxt1, sentPI, deliveredPI);
	}
	public static void showBuyBadgeDialog(LoveMatchActivity activity) {
		Dialog d = new Dialog(activity);
		d.setCancelable(true);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// requestWindowFeature has to run before setContentView, or Android throws.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		d.setContentView(R.layout.pop_up_badge_buy);
		TextView msg= (TextView) d.findViewById(R.id.tvMsg);
		
		// The message comes from a string resource, not from notifText.
		msg.setText(activity.getResources().getText(R.string.lovematch_notif));
		d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		((Button)d.findViewById(R.id.bCancel)).setOnClickListener(new LoveMatchDismissListener(activity, d));
		((Button)d.findViewById(R.id.bBuy)).setOnClickListener(new LoveMatchSmsSendListener(activity, d));
		d.show();
	}
	public static void showToast(LoveMatchActivity activity, String string) {
		activity.toaster.show(activity, string);
	}
	public static PullToRefreshGridView getGridView(LoveMatchActivity activity) {
		return activity.gridView;
	}
	public static String getSmsNumber(LoveMatchActivity activity) {
		return activity.smsNumber;
	}
	public static String getShortCode(LoveMatchActivity activity) {
		return activity.shortCode;
	}
	public static void sendBadgeListRequest() {
		DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.badgeListRequest());
	}
	public static ArrayList getMatches(LoveMatchActivity activity) {
		return activity.matches;
	}
	public static void updateMatchList(LoveMatchActivity activity) {
		// Like showMessage, this hands the refresh to the UI thread of
		// MainActivity.currentActivity.
		MainActivity.currentActivity.runOnUiThread(new LoveMatchRefreshRunnable(activity));
	}
	public static CachedFriendListAdapter getAdapter(LoveMatchActivity activity) {
		return activity.adapter;
	}
	public static void hideLoadingPanel(LoveMatchActivity activity) {
		activity.loadingPanel.setVisibility(View.GONE);
	}

}
