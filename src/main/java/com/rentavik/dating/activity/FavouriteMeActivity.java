/*
 * Shows a pull-to-refresh grid of users from the "myfav" reply, held in items and drawn by a
 * FriendListAdapter built on that same list. onCreate registers for the reply, then either parses
 * the cached "fav_me" row with FavouriteMeParseTask or asks the server again through
 * FavouriteMeSendTask. Each reply either clears the cache and hands its message to
 * FavouriteMeUpdateRunnable, or replaces the cache and is parsed. The static methods expose the
 * private views, list and adapter to code outside this class.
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
import unnamed.DebugLog;
import unnamed.ExpectedValueMatcher;
import unnamed.FavouriteMeAdapterRefreshRunnable;
import unnamed.FavouriteMeItemClickListener;
import unnamed.FavouriteMeParseTask;
import unnamed.FavouriteMeRefreshListener;
import unnamed.FavouriteMeSendTask;
import unnamed.FavouriteMeUpdateRunnable;
import unnamed.FriendListAdapter;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.Packet;

/**
 * Grid built from the "myfav" reply. A cached copy is kept under "fav_me" and reused until it is
 * older than AppSettings.cacheMinutes allows.
 */
public class FavouriteMeActivity extends BaseActivity implements MessageHandler {
	
	private RelativeLayout					loadingPanel, storePanel;
	
	private PullToRefreshGridView			gridView;
	
	private FriendListAdapter				adapter;
	private ArrayList<HashMap<String, String>>	items;
	private MessageRequest					favMatcher;
	
	/**
	 * clickedPosition is the grid position, so position 0 maps to items[0]. Returns 0 when the
	 * list is empty. An id that is not numeric throws NumberFormatException.
	 */
	public static int getClickedId (final FavouriteMeActivity act, final int clickedPosition) {
		int clickedId = 0;
		
		if (act.items.size () > 0) {
			clickedId = Integer.parseInt (act.items.get (clickedPosition).get ("id"));
			System.out.println ("CLICKED ID: " + clickedId);
		}
		
		return clickedId;
	}
	
	public static void openProfile (final FavouriteMeActivity act) {
		Intent intent = new Intent (act, OtherProfileActivity.class);
		act.startActivity (intent);
	}
	
	public static void showToast (final FavouriteMeActivity act, final String message) {
        act.toastUtils.show (act, message);
	}
	
	public static PullToRefreshGridView getGridView (final FavouriteMeActivity act) {
		return act.gridView;
	}
	
	/**
	 * The store panel is made visible only here; its button closes this screen and opens
	 * BadgeStoreActivity.
	 */
	public static void showStorePanel (final FavouriteMeActivity act) {
		act.storePanel.setVisibility (View.VISIBLE);
	}
	
	public static void hideLoadingPanel (final FavouriteMeActivity act) {
		act.loadingPanel.setVisibility (View.GONE);
	}
	
	/**
	 * Returns the same list the adapter was built with, as a raw ArrayList.
	 */
	public static ArrayList getItems (final FavouriteMeActivity act) {
		return act.items;
	}
	
	/**
	 * The refresh is posted to MainActivity.currentActivity's UI thread, so it may be requested
	 * from any thread.
	 */
	public static void refreshList (final FavouriteMeActivity act) {
		MainActivity.currentActivity.runOnUiThread (new FavouriteMeAdapterRefreshRunnable (act));
	}
	
	public static FriendListAdapter getAdapter (final FavouriteMeActivity act) {
		return act.adapter;
	}
	
	@Override
	public void onBackPressed () {
		finish ();
		slideInLeft ();
	}
	
	@Override
	public void onDestroy () {
		super.onDestroy ();
		// Any exception from the removal is caught and only logged, so onDestroy still finishes.
		try {
			DatingApp.getInstance ().removeMessageListener (favMatcher);
		} catch (Exception e) {
			DebugLog.log ();
		}
	}
	
	@Override
	protected void onCreate (final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.favourite_me_layout);
		
		DebugLog.log ();
		
		this.loadingPanel = (RelativeLayout) findViewById (R.id.panelLoading);
		this.storePanel = (RelativeLayout) findViewById (R.id.panelStore);
		this.gridView = (PullToRefreshGridView) findViewById (R.id.gridFavMe);
		this.items = new ArrayList<HashMap<String, String>> ();
		
		adapter = new FriendListAdapter (this, items);
		gridView.setAdapter (adapter);
		gridView.setOnItemClickListener (new FavouriteMeItemClickListener (this));
		gridView.setOnRefreshListener (new FavouriteMeRefreshListener (this));
		
		// The listener is registered before the cache check, so the reply to a request sent below
		// reaches onResponse.
		favMatcher = new ExpectedValueMatcher (7, "myfav");
		DatingApp.getInstance ().addMessageListener (this, favMatcher);
		
		Cursor favCursor = DatingApp.database.queryListCache ("fav_me");
		if (favCursor.getCount () > 0) {
			// Column 3 of the cache row holds its store time and column 0 the raw reply text.
			String timeStamp = favCursor.getString (3);
			boolean isFavOverDue = DateUtils.isOverDuration (timeStamp, DateUtils.currentTime (), AppSettings.cacheMinutes);
			
			if (isFavOverDue) {
				favCursor.close ();
				// The cursor is closed before any task starts, in every branch.
				new FavouriteMeSendTask (this, (byte) 0).execute ();
				
			} else {
				String cachedJson = favCursor.getString (0);
				favCursor.close ();
				new FavouriteMeParseTask (this).execute (cachedJson);
			}
			
		} else {
			favCursor.close ();
			new FavouriteMeSendTask (this, (byte) 0).execute ();
		}
	}
	
	public void onClick (final View v) {
		
		switch (v.getId ()) {
		case R.id.bBack:
			
			DatingApp.getInstance ().removeMessageListener (favMatcher);
			
			finish ();
			slideInLeft ();
			break;
		
		case R.id.bStore:
			
			// This screen finishes before the store opens, so going back from the store skips it.
			finish ();
			
			Intent intent = new Intent (this, BadgeStoreActivity.class);
			startActivity (intent);
			slideInRight ();
			break;
		}
		
	}
	
	@Override
	public final boolean onResponse (final Packet message) {
		
		try {
			
			String replyText = message.toString ();
			// A reply counts as an error only when its text contains the quoted error token and
			// its result field equals "error", ignoring case. Such a reply deletes the cache, so
			// the next visit asks the server again. A text match without that result changes
			// nothing.
			if (replyText.contains ("\"error\"")) {
				
				boolean hasResult = message.has ("result");
				if (hasResult) {
					String result = message.getString ("result");
					if (result.equalsIgnoreCase ("error")) {
						DatingApp.database.deleteListCache ("fav_me");
						String msg = message.getString ("msg");
						MainActivity.currentActivity.runOnUiThread (new FavouriteMeUpdateRunnable (this, msg));
					}
				}
			} else {
				
				// Any other reply replaces the cached row, stamped with the current time, and is
				// then parsed into the grid.
				Cursor cacheCursor = DatingApp.database.queryListCache ("fav_me");
				if (cacheCursor.getCount () == 0) {
					DatingApp.database.insertListCache (message.toString (), "fav_me", DateUtils.currentTime ());
				} else {
					DatingApp.database.deleteListCache ("fav_me");
					DatingApp.database.insertListCache (message.toString (), "fav_me", DateUtils.currentTime ());
				}
				
				cacheCursor.close ();
				
				new FavouriteMeParseTask (this).execute (message.toString ());
				
			}
			
		} catch (Exception e) {
			
			// Failures while caching or parsing are only printed; the grid keeps the items it had.
			e.printStackTrace ();
		}
		
		return true;
	}
}
