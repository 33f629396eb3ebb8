/*
 * Shows a pull-to-refresh grid from the "myflower" reply, drawn by a FriendListAdapter over the
 * items list. onCreate registers for that reply, then either parses a fresh "flower_gift" cache
 * row with FlowerGiftParseTask or sends a new request through FlowerGiftSendTask. Each reply whose
 * text names "myflower" replaces the cached row and is parsed, with no separate error branch. The
 * static methods expose the private grid, list, adapter and loading panel to code outside this
 * class.
 */
package com.rentavik.dating.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppSettings;
import unnamed.DateUtils;
import unnamed.ExpectedValueMatcher;
import unnamed.FlowerGiftItemClickListener;
import unnamed.FlowerGiftParseTask;
import unnamed.FlowerGiftRefreshListener;
import unnamed.FlowerGiftRefreshRunnable;
import unnamed.FlowerGiftSendTask;
import unnamed.FriendListAdapter;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.Packet;

public class FlowerGiftActivity extends BaseActivity implements MessageHandler {
	
	private RelativeLayout					loadingPanel;
	private PullToRefreshGridView			gridView;
	private FriendListAdapter				adapter;
	private ArrayList<HashMap<String, String>>	items;
	private MessageRequest					flowerMatcher;
	
	/**
	 * As in FavouriteMeActivity, clickedPosition is used directly as the list index, so position
	 * 0 maps to items[0]. Returns 0 when the list is empty.
	 */
	public static int getClickedId (final FlowerGiftActivity act, final int clickedPosition) {
		int clickedId = 0;
		
		if (act.items.size () > 0) {
			clickedId = Integer.parseInt (act.items.get (clickedPosition).get ("id"));
			System.out.println ("CLICKED ID: " + clickedId);
		}
		
		return clickedId;
	}
	
	public static void openProfile (final FlowerGiftActivity act) {
		Intent intent = new Intent (act, OtherProfileActivity.class);
		act.startActivity (intent);
	}
	
	public static PullToRefreshGridView getGridView (final FlowerGiftActivity act) {
		return act.gridView;
	}
	
	/**
	 * Returns the same list the adapter was built with.
	 */
	public static ArrayList getItems (final FlowerGiftActivity act) {
		return act.items;
	}
	
	/**
	 * The refresh is posted to MainActivity.currentActivity's UI thread, so it may be requested
	 * from any thread.
	 */
	public static void refreshList (final FlowerGiftActivity act) {
		MainActivity.currentActivity.runOnUiThread (new FlowerGiftRefreshRunnable (act));
	}
	
	public static FriendListAdapter getAdapter (final FlowerGiftActivity act) {
		return act.adapter;
	}
	
	public static void hideLoadingPanel (final FlowerGiftActivity act) {
		act.loadingPanel.setVisibility (View.GONE);
	}
	
	@Override
	public void onBackPressed () {
		
		// finish leads to onDestroy, which removes the listener, so Back needs no removal of its
		// own.
		finish ();
		slideInLeft ();
	}
	
	@Override
	protected void onDestroy () {
		super.onDestroy ();
		
		DatingApp.getInstance ().removeMessageListener (flowerMatcher);
	}
	
	@Override
	protected void onCreate (final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.flower_gift_layout);
		
		this.items = new ArrayList<HashMap<String, String>> ();
		this.adapter = new FriendListAdapter (this, items);
		this.loadingPanel = (RelativeLayout) findViewById (R.id.panelLoading);
		this.gridView = (PullToRefreshGridView) findViewById (R.id.listFlowerGift);
		gridView.setAdapter (adapter);
		gridView.setOnItemClickListener (new FlowerGiftItemClickListener (this));
		gridView.setOnRefreshListener (new FlowerGiftRefreshListener (this));
		
		flowerMatcher = new ExpectedValueMatcher (7, "myflower");
		// Registered before the cache check, so the reply to a request sent below reaches
		// onResponse.
		DatingApp.getInstance ().addMessageListener (this, flowerMatcher);
		
		// In the cache row, column 0 holds the raw reply and column 3 its store time. A stale row,
		// judged against AppSettings.cacheMinutes, or a missing row triggers a new request.
		Cursor flowerCursor = DatingApp.database.queryListCache ("flower_gift");
		if (flowerCursor.getCount () > 0) {
			String timeStamp = flowerCursor.getString (3);
			boolean isFlowerOverDue = DateUtils.isOverDuration (timeStamp, DateUtils.currentTime (), AppSettings.cacheMinutes);
			
			if (isFlowerOverDue) {
				// The cursor is closed before any task starts, in every branch.
				flowerCursor.close ();
				new FlowerGiftSendTask (this, (byte) 0).execute ();
				
			} else {
				String cachedJson = flowerCursor.getString (0);
				flowerCursor.close ();
				new FlowerGiftParseTask (this, (byte) 0).execute (cachedJson);
				
			}
			
		} else {
			flowerCursor.close ();
			new FlowerGiftSendTask (this, (byte) 0).execute ();
		}
		
	}
	
	public void onClick (final View v) {
		
		switch (v.getId ()) {
		case R.id.bBack:
			
			finish ();
			slideInLeft ();
			break;
		
		}
	}
	
	@Override
	public final boolean onResponse (final Packet message) {
		
		try {
			
			String replyText = message.toString ();
			// Only replies naming "myflower" are cached and parsed; any other packet is passed
			// over and still returns true.
			if (replyText.contains ("\"myflower\"")) {
				
				Cursor cacheCursor = DatingApp.database.queryListCache ("flower_gift");
				if (cacheCursor.getCount () == 0) {
					DatingApp.database.insertListCache (message.toString (), "flower_gift", DateUtils.currentTime ());
				} else {
					// The old row is deleted before the insert, so the stored reply and its time
					// are replaced by this one.
					DatingApp.database.deleteListCache ("flower_gift");
					DatingApp.database.insertListCache (message.toString (), "flower_gift", DateUtils.currentTime ());
				}
				
				cacheCursor.close ();
				
				new FlowerGiftParseTask (this, (byte) 0).execute (message.toString ());
				
			}
			
		} catch (Exception e) {
			
			// Failures while caching or parsing are only printed; the grid keeps the items it had.
			e.printStackTrace ();
		}
		
		return true;
	}
	
}
