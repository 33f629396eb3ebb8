/*
 * Lists blog comments, backed by the "comment_blog" row of the list cache. onCreate wires
 * CommentBlogAdapter and an item-click listener and registers one listener for "cview" replies. It
 * then parses a fresh cached row with CommentBlogLoadTask or starts CommentBlogSyncTask when the
 * row is missing or stale. Each reply that reaches onResponse replaces the cached row and is
 * parsed by the same load task. The static helpers expose the list, adapter and loading panel, and
 * postRefresh posts CommentBlogRefreshRunnable to the UI thread.
 */
package com.rentavik.dating.activity;

import android.content.Intent;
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
import unnamed.CommentBlogAdapter;
import unnamed.CommentBlogItemClickListener;
import unnamed.CommentBlogLoadTask;
import unnamed.CommentBlogSyncTask;
import unnamed.CommentBlogRefreshRunnable;
import unnamed.DateUtils;
import unnamed.MessageHandler;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;

public class CommentBlogActivity extends BaseActivity implements MessageHandler{

	private MessageRequest commentViewMatcher;
	private PullToRefreshListView listView;
	/**
	 * Shared with CommentBlogAdapter from onCreate and exposed through getCommentList.
	 */
	private ArrayList<HashMap<String, String>> commentList;
	private CommentBlogAdapter adapter;
	private RelativeLayout loadingPanel;
	
	public static ArrayList<HashMap<String, String>> getCommentList(CommentBlogActivity activity) {
		return activity.commentList;
	}
	
	public static void postRefresh(CommentBlogActivity activity) {
		MainActivity.currentActivity.runOnUiThread(new CommentBlogRefreshRunnable(activity));
	}
	
	public static CommentBlogAdapter getAdapter(CommentBlogActivity activity) {
		return activity.adapter;
	}
	
	public static void hideLoading(CommentBlogActivity activity) {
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
		// Unregisters the listener; bBack may already have removed it.
		DatingApp.getInstance().removeMessageListener(commentViewMatcher);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_blog);
		
		commentList = new ArrayList<HashMap<String, String>>();
		adapter = new CommentBlogAdapter(this, commentList);
		loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
		listView = (PullToRefreshListView) findViewById(R.id.listCommentBlog);
		listView.setAdapter(adapter);
		// Item clicks are routed to CommentBlogItemClickListener through the list's setOnItemClickListener.
		listView.setOnItemClickListener(new CommentBlogItemClickListener(this));
		
		commentViewMatcher = new ExpectedValueMatcher(3, "cview");
		DatingApp.getInstance().addMessageListener(this, commentViewMatcher);
		
	  Cursor cursor = DatingApp.database.queryListCache("comment_blog");
  	// A fresh cached row at column 0 is parsed directly. When the cache is missing or over the
  	// limit set by AppSettings.cacheMinutes, CommentBlogSyncTask runs instead.
  	if(cursor.getCount() > 0){
  		if(DateUtils.isOverDuration(cursor.getString(3), DateUtils.currentTime(), AppSettings.cacheMinutes)){
  			cursor.close();
  			new CommentBlogSyncTask(this, (byte) 0).execute();
  		} else {
  			// Read into a local before close, since a closed Cursor can no longer be read.
  			String cachedJson = cursor.getString(0);
  			cursor.close();
  			new CommentBlogLoadTask(this, (byte) 0).execute(cachedJson);
  		}
  	} else {
  		cursor.close();
  		new CommentBlogSyncTask(this, (byte) 0).execute();
  	}
	}
	
	@Override
	public final boolean onResponse(Packet jsonResponse) {
		
    try {
    	String json = jsonResponse.toString();
    	
    	//Save response to database
  		Cursor cursor = DatingApp.database.queryListCache("comment_blog");
  		// At most one row is kept under "comment_blog": an existing row is deleted before the
  		// reply is stored with the current time.
  		if(cursor.getCount() == 0){
  			DatingApp.database.insertListCache(jsonResponse.toString(), "comment_blog", DateUtils.currentTime());
  		} else {
  			DatingApp.database.deleteListCache("comment_blog");
  			DatingApp.database.insertListCache(jsonResponse.toString(), "comment_blog", DateUtils.currentTime());
  		}
  		cursor.close();
  		
  		new CommentBlogLoadTask(this, (byte) 0).execute(json);
    	
    } catch(Exception e) {
      e.printStackTrace();
    }
    
		// Returns true even if caching or parsing threw.
		return true;
	}
	
	public void onClick(View v) {
		
		int id = v.getId();
		
		if(id == R.id.bBack){
			// The listener is removed before finish, and onDestroy removes it a second time.
			DatingApp.getInstance().removeMessageListener(commentViewMatcher);
			finish();
			slideInLeft();
			
		} else if(id == R.id.bCreateBlog) {
			
			// Starts CreateBlogActivity without finishing, so going back returns to this list.
			startActivity(new Intent(this, CreateBlogActivity.class));
			slideInRight();
		}
	}
}
