/*
 * Shows the results of an advanced search in a grid. onCreate binds an adapter to a list of
 * per-user string maps, registers for "advsearch" replies, and sends a search built from
 * SearchActivity.searchState. onResponse rebuilds that list from the reply and posts a
 * ResultRefreshRunnable to redraw. Static helpers let the item-click listener and the runnable
 * read a clicked user's id, open profile pages, reach the adapter and hide the loading panel.
 */
package com.rentavik.dating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MessageHandler;
import unnamed.DebugLog;
import unnamed.JsonArrayWrapper;
import unnamed.JsonObjectWrapper;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.FriendListAdapter;
import unnamed.ExpectedValueMatcher;
import unnamed.ResultItemClickListener;
import unnamed.ResultRefreshRunnable;

/**
 * A class to handle Search Result event
 */
public class ResultActivity extends BaseActivity implements MessageHandler {

	private GridView resultGrid;
	/**
	 * One map per user with the keys id, name, avatar, age, onactive and onfav, all holding
	 * strings. The adapter is given this same list object, so changes show after the adapter
	 * refreshes.
	 */
	private ArrayList<HashMap<String, String>> results;
	private FriendListAdapter adapter;
	private RelativeLayout loadingPanel;
	private MessageRequest searchListener;

	/**
	 * Get clicked user ID
	 */
	public static int getUserIdAt(ResultActivity activity, int index) {
		// Returns 0 while the list is empty. Otherwise index must be within the list, and the
		// stored id string is parsed back to an int.
		int id = 0;

		if (activity.results.size() > 0) {
			id = Integer.parseInt(activity.results.get(index).get("id"));
			System.out.println("CLICKED ID: " + id);
		}

		return id;
	}

	/**
	 * Open Other Profile page
	 */
	public static void openOtherProfile(ResultActivity activity) {
		activity.startActivity(new Intent(activity, OtherProfileActivity.class));
	}

	/**
	 * Open My Profile page
	 */
	public static void openMyProfile(ResultActivity activity) {
		activity.startActivity(new Intent(activity, MyProfileActivity.class));
	}

	public static FriendListAdapter getAdapter(ResultActivity activity) {
		return activity.adapter;
	}

	/**
	 * Get rid of loading panel
	 */
	public static void hideLoadingPanel(ResultActivity activity) {
		activity.loadingPanel.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		finish();
		slideInLeft();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);

		loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
		resultGrid = (GridView) findViewById(R.id.gridSearchResult);

		results = new ArrayList<HashMap<String, String>>();
		adapter = new FriendListAdapter(this, results);
		resultGrid.setAdapter(adapter);

		resultGrid.setOnItemClickListener(new ResultItemClickListener(this));

		// Registered before the search request is sent, so the reply has a listener waiting.
		searchListener = new ExpectedValueMatcher(6, "advsearch");
		DatingApp.getInstance().addMessageListener(this, searchListener);
		DatingApp.getInstance().send(
				DatingApp.getInstance().socialRequests.advancedSearchRequest(SearchActivity.searchState));
	}

	public void onClick(View v) {
		if (v.getId() == R.id.bBack) {
			DatingApp.getInstance().removeMessageListener(searchListener);
			finish();
			slideInLeft();
		}
	}

	@Override
	public final boolean onResponse(Packet packet) {
		try {
			// Cleared first, so a repeated reply replaces the grid's contents instead of appending
			// to them.
			results.clear();

			JsonArrayWrapper search = packet.getJsonArray("search");
			for (int i = 0; i < search.items.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();

				JsonObjectWrapper user = search.getJsonObject(i);
				int id = user.getInt("user_id");
				boolean active = user.getBoolean("onactive");
				int age = user.getInt("age");
				String avatar = user.getString("avatar");
				boolean favorite = user.getBoolean("onfav");
				String displayName = user.getString("display_name");

				map.put("id", Integer.toString(id));
				map.put("name", displayName);
				map.put("avatar", avatar);
				map.put("age", Integer.toString(age));

				// Booleans are stored as "1" or "0" because every map value is a string.
				if (active)
					map.put("onactive", "1");
				else
					map.put("onactive", "0");

				if (favorite)
					map.put("onfav", "1");
				else
					map.put("onfav", "0");
				results.add(map);
			}

			// The redraw is posted through MainActivity.currentActivity's runOnUiThread.
			MainActivity.currentActivity.runOnUiThread(new ResultRefreshRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true even when parsing failed partway, leaving whatever entries were added
		// before the failure.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removal failures are only logged, so teardown completes even if the listener was already
		// removed by Back.
		try {
			DebugLog.log();
			DatingApp.getInstance().removeMessageListener(searchListener);
		} catch (Exception e) {
			DebugLog.log();
		}
	}
}
