/*
 * Lists message senders in a pull-to-refresh list and keeps it current. onCreate wires a
 * MessageListAdapter over the senders list and starts a MessagesQueryTask. Refreshes come from
 * MessagesRefreshListener and from MessagesUpdateReceiver, which is registered only while the
 * activity is resumed, for screen on/off and "UPDATE_DISPLAY" broadcasts. Other classes reach the
 * views and the partnerIds, items and senders lists through static accessors, and resetAdapter
 * replaces those lists and the adapter together.
 */
package com.rentavik.dating.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ImageRecord;
import unnamed.MessageListAdapter;
import unnamed.MessagesQueryTask;
import unnamed.MessagesRefreshListener;
import unnamed.MessagesRefreshRunnable;
import unnamed.MessagesUpdateReceiver;

public class MessagesActivity extends BaseActivity {
	
	private PullToRefreshListView listView;
	/**
	 * partnerIds and items are created with the object, while senders is only created in onCreate,
	 * so getSenders returns null before then.
	 */
	private List<Integer> partnerIds=new ArrayList<Integer>();
	private MessageListAdapter adapter;
	private List<ImageRecord> items=new ArrayList<ImageRecord>();
	private ArrayList<HashMap<String, String>> senders;
	
	private RelativeLayout loadingPanel;
	private BroadcastReceiver updateReceiver=new MessagesUpdateReceiver(this);
	
	public static PullToRefreshListView getListView(MessagesActivity activity)
	{
		return activity.listView;
	}
	/**
	 * Puts in new lists and a new adapter instead of clearing the old ones. Lists obtained earlier
	 * from getPartnerIds, getItems or getSenders still point to the old instances, so callers must
	 * fetch them again.
	 */
	public static void resetAdapter(MessagesActivity activity) {
		activity.senders= new ArrayList<HashMap<String,String>>();
		activity.partnerIds = new ArrayList<Integer>();
		activity.items = new ArrayList<ImageRecord>();
		activity.adapter = new MessageListAdapter(activity,activity.senders);
		activity.listView.setAdapter(activity.adapter);
		// Passing 0 for both animations turns off the transition animation for the next activity
		// change.
		activity.overridePendingTransition(0, 0);
	}
	public static List getPartnerIds(MessagesActivity activity)
	{
		return activity.partnerIds;
	}
	public static List getItems(MessagesActivity activity)
	{
		return activity.items;
	}
	public static ArrayList getSenders(MessagesActivity activity)
	{
		return activity.senders;
	}
	
	/**
	 * Runs the refresh on the UI thread of MainActivity.currentActivity, so callers need not be on
	 * the main thread.
	 */
	public static void refreshOnUi(MessagesActivity activity) {
		MainActivity.currentActivity.runOnUiThread(new MessagesRefreshRunnable(activity));
	}
	public static MessageListAdapter getAdapter(MessagesActivity activity) {
		return activity.adapter;
	}
	public static void hideLoadingPanel(MessagesActivity activity) {
		activity.loadingPanel.setVisibility(View.GONE);
	}
	@Override
	public void onBackPressed()
	{
		finish();
		slideInLeft();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_layout);
		senders=new ArrayList<HashMap<String,String>>();
	
		adapter=new MessageListAdapter(this,senders);
		loadingPanel=(RelativeLayout)findViewById(R.id.panelLoading);
		listView=(PullToRefreshListView)findViewById(R.id.listViewSender);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new MessagesRefreshListener(this));
		// The first query starts only after the adapter and refresh listener are in place.
		new MessagesQueryTask(this, (byte) 0).execute();
		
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
	@Override
	protected void onResume()
	{
		super.onResume();
		// Screen on and off broadcasts are only delivered to receivers registered at runtime, so
		// they are added here alongside the custom "UPDATE_DISPLAY" action.
		IntentFilter filter=new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("UPDATE_DISPLAY");
		registerReceiver(updateReceiver,filter);
	}
	protected void onPause()
	{
		super.onPause();
		// Pairs with the registration in onResume, so the receiver only sees broadcasts while the
		// activity is in the foreground.
		unregisterReceiver(updateReceiver);
	}
}
