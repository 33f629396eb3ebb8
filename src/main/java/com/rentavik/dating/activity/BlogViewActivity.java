/*
 * Lists blog entries, filling BlogViewAdapter from the shared list-cache table or from the server.
 * onCreate registers one listener for "viewme" replies. It then either parses a fresh cached row
 * with BlogViewLoadTask or starts BlogViewSyncTask. Each reply that reaches onResponse replaces
 * the "blog_view" cache row and is parsed by the same load task. The static helpers give outside
 * code the list, adapter and loading panel, and postRefresh posts BlogViewRefreshRunnable to the
 * UI thread.
 */
package com.rentavik.dating.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppSettings;
import unnamed.BlogViewAdapter;
import unnamed.BlogViewLoadTask;
import unnamed.BlogViewRefreshRunnable;
import unnamed.BlogViewSyncTask;
import unnamed.DateUtils;
import unnamed.MessageHandler;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;

public class BlogViewActivity extends BaseActivity implements MessageHandler{

	private MessageRequest viewMeMatcher;
	private PullToRefreshListView listView;
	/**
	 * The same list object is passed to BlogViewAdapter in onCreate; getBlogList exposes it.
	 */
	private ArrayList<HashMap<String, String>> blogList;
	private BlogViewAdapter adapter;
	private RelativeLayout loadingPanel;

	public static ArrayList<HashMap<String, String>> getBlogList(BlogViewActivity activity) {
		return activity.blogList;
	}
	
	public static void postRefresh(BlogViewActivity activity) {
		MainActivity.currentActivity.runOnUiThread(new BlogViewRefreshRunnable(activity));
	}
	
	public static BlogViewAdapter getAdapter(BlogViewActivity activity) {
		return activity.adapter;
	}
	
	public static void hideLoading(BlogViewActivity activity) {
		activity.loadingPanel.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		finish();
		slideInLeft();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the single listener added in onCreate.
		DatingApp.getInstance().removeMessageListener(viewMeMatcher);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_view);
		
		blogList = new ArrayList<HashMap<String, String>>();
		adapter = new BlogViewAdapter(this, blogList);
		loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
		listView = (PullToRefreshListView) findViewById(R.id.listBlogView);
		listView.setAdapter(adapter);
		
		viewMeMatcher = new ExpectedValueMatcher(3, "viewme");
		DatingApp.getInstance().addMessageListener(this, viewMeMatcher);
		
	  // A cached row is used only when it is not over the duration limit checked with
	  // AppSettings.cacheMinutes; column 3 holds the save time and column 0 the JSON. An empty or stale
	  // cache triggers a sync from the server.
	  Cursor cursor = DatingApp.database.queryListCache("blog_view");
  	if(cursor.getCount() > 0){
  		if(DateUtils.isOverDuration(cursor.getString(3), DateUtils.currentTime(), AppSettings.cacheMinutes)){
  			cursor.close();
  			new BlogViewSyncTask(this, (byte) 0).execute();
  		} else {
  			// Column 0 is read into a local before close, since a closed Cursor can no longer be
  			// read.
  			String cachedJson = cursor.getString(0);
  			cursor.close();
  			new BlogViewLoadTask(this, (byte) 0).execute(cachedJson);
  		}
  	} else {
  		cursor.close();
  		new BlogViewSyncTask(this, (byte) 0).execute();
  	}
  	
	}
	
	public void onClick(View v) {
		
		int id = v.getId();
		
		if(id == R.id.bBack){
			finish();
			slideInLeft();
		}
		
	}
	
	@Override
	public final boolean onResponse(Packet jsonResponse) {
		
    try {
    	String json = jsonResponse.toString();
    	
    	//Save response to database
  		Cursor cursor = DatingApp.database.queryListCache("blog_view");
  		// Keeps at most one row under "blog_view". The stored time is what the staleness check in
  		// onCreate compares on the next launch.
  		if(cursor.getCount() == 0){
  			DatingApp.database.insertListCache(jsonResponse.toString(), "blog_view", DateUtils.currentTime());
  		} else {
  			DatingApp.database.deleteListCache("blog_view");
  			DatingApp.database.insertListCache(jsonResponse.toString(), "blog_view", DateUtils.currentTime());
  		}
  		cursor.close();
  		
  		new BlogViewLoadTask(this, (byte) 0).execute(json);
    	
    } catch(Exception e) {
      e.printStackTrace();
    }
    
		// Returns true even if caching or parsing threw.
		return true;
	}

	
}
