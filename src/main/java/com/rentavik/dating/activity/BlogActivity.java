/*
 * Lists the user's own blog entries in a pull-to-refresh list and offers view, delete and create
 * actions. onCreate wires the adapter to blogItems, registers a matcher for "my" packets, and
 * starts a background sync task. onResponse hands matching packet text to BlogListLoadTask. The
 * static helpers give the listener classes and tasks access to the list, adapter and dialogs.
 * Creating a blog returns through onActivityResult, which replaces this screen with a fresh
 * instance, so the list is loaded again from scratch.
 */
package com.rentavik.dating.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BlogListRefreshListener;
import unnamed.BlogScrollListener;
import unnamed.ViewBlogClickListener;
import unnamed.DeleteBlogClickListener;
import unnamed.ConfirmDeleteClickListener;
import unnamed.CancelDeleteClickListener;
import unnamed.RefreshBlogListRunnable;
import unnamed.BlogBackgroundSyncTask;
import unnamed.BlogListLoadTask;
import unnamed.AppSettings;
import unnamed.TopSummaryAdapter;
import unnamed.Packet;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;

public class BlogActivity extends BaseActivity implements MessageHandler {
	private MessageRequest blogListMatcher;

	/**
	 * The click position is one past the data index, so position 1 reads blogItems index 0. An
	 * empty list returns 0 without reading.
	 */
	public static int getBlogId(BlogActivity blogActivity, int position) {
		int blogId = 0;
		if (blogActivity.blogItems.size() > 0) {
			blogId = Integer.parseInt(blogActivity.blogItems.get(position - 1)
					.get("blog_id"));
		}

		return blogId;
	}

	/**
	 * The view button is made visible here before the dialog is shown; delete goes on to
	 * showDeleteDialog through DeleteBlogClickListener.
	 */
	public static void showActionDialog(BlogActivity blogActivity) {
		final Dialog blogDialog = new Dialog(blogActivity);
		blogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		blogDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		blogDialog.setCancelable(true);
		blogDialog.setContentView(R.layout.pop_up_blog_action);

		WindowManager.LayoutParams layoutParams = blogDialog.getWindow()
				.getAttributes();
		layoutParams.windowAnimations = R.style.DialogAnimation;

		Button bView = (Button) blogDialog.findViewById(R.id.bView);
		bView.setVisibility(View.VISIBLE);
		bView.setOnClickListener(new ViewBlogClickListener(blogActivity, blogDialog));

		Button bDelete = (Button) blogDialog.findViewById(R.id.bDelete);
		bDelete.setOnClickListener(new DeleteBlogClickListener(blogActivity, blogDialog));

		blogDialog.show();
	}

	public static PullToRefreshListView getListView(BlogActivity blogActivity) {
		return blogActivity.blogListView;
	}

	/**
	 * blogId is passed to the confirm listener, so the chosen entry stays fixed even if the list
	 * changes while the dialog is open.
	 */
	public static void showDeleteDialog(BlogActivity blogActivity, int blogId) {
		System.out.println("ID: " + blogId);
		final Dialog deleteDialog = new Dialog(blogActivity);
		deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		deleteDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		deleteDialog.setCancelable(true);
		deleteDialog.setContentView(R.layout.pop_up_delete_blog);

		WindowManager.LayoutParams layoutParams = deleteDialog.getWindow()
				.getAttributes();
		layoutParams.windowAnimations = R.style.DialogAnimation;

		Button bDelete = (Button) deleteDialog.findViewById(R.id.bDelete);
		bDelete.setOnClickListener(new ConfirmDeleteClickListener(blogActivity, deleteDialog, blogId));

		Button bCancel = (Button) deleteDialog.findViewById(R.id.bCancel);
		bCancel.setOnClickListener(new CancelDeleteClickListener(blogActivity, deleteDialog));

		deleteDialog.show();
	}

	public static void openBlogDetail(BlogActivity blogActivity) {
		// viewMode is copied from ownerMode before the detail screen starts.
		AppSettings.viewMode = AppSettings.ownerMode;
		blogActivity
				.startActivity(new Intent(blogActivity, BlogDetailActivity.class));
		blogActivity.slideInRight();
	}

	public static ArrayList getBlogItems(BlogActivity blogActivity) {
		return blogActivity.blogItems;
	}

	/**
	 * Runs the adapter refresh on the UI thread, so background tasks can call it once they have
	 * filled blogItems.
	 */
	public static void refreshBlogList(BlogActivity blogActivity) {
		MainActivity.currentActivity.runOnUiThread(new RefreshBlogListRunnable(
				blogActivity));
	}

	public static TopSummaryAdapter getBlogAdapter(BlogActivity blogActivity) {
		return blogActivity.blogAdapter;
	}

	public static void hideLoading(BlogActivity blogActivity) {
		blogActivity.loadingPanel.setVisibility(View.GONE);
	}

	private RelativeLayout loadingPanel;
	private PullToRefreshListView blogListView;
	private ArrayList<HashMap<String, String>> blogItems;
	private TopSummaryAdapter blogAdapter;

	/**
	 * Dropping the "blog" list cache here means the next visit starts without cached entries.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterListener();

		DatingApp.database.deleteListCache("blog");
	}

	@Override
	public void onBackPressed() {
		this.finish();
		slideInLeft();
	}

	/**
	 * After the field is cleared, later calls pass null to removeMessageListener.
	 */
	private void unregisterListener() {
		DatingApp.getInstance().removeMessageListener(blogListMatcher);
		blogListMatcher = null;
		System.out.println("BLOG - UNREG");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog);

		loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
		blogListView = (PullToRefreshListView) findViewById(R.id.listBlog);
		blogItems = new ArrayList<HashMap<String, String>>();
		// The adapter wraps blogItems itself, so tasks that edit that list only need
		// refreshBlogList to update the view.
		blogAdapter = new TopSummaryAdapter(this, blogItems);
		blogListView.setAdapter(blogAdapter);
		blogListView.setOnRefreshListener(new BlogListRefreshListener(this));

		blogListView
				.setOnItemClickListener(new BlogScrollListener(this));

		blogListMatcher = new ExpectedValueMatcher(3, "my");

		DatingApp.getInstance().addMessageListener(this, blogListMatcher);

		// The sync task starts after the matcher is registered, so a reply it triggers reaches
		// onResponse.
		new BlogBackgroundSyncTask(this, (byte) 0).execute();
	}

	@Override
	public final boolean onResponse(Packet packet) {
		try {
			String packetString = packet.toString();

			// The task receives the whole packet text and parses it off the UI thread.
			if (packetString.contains("\"my\"")) {
				new BlogListLoadTask(this).execute(packetString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public void onClick(View v) {
		final int viewId = v.getId();
		if (viewId == R.id.bBack) {
			// The listener is removed here as well as in onDestroy, so no packet reaches this
			// screen while it is closing.
			DatingApp.getInstance().removeMessageListener(blogListMatcher);
			this.finish();
			slideInLeft();
		} else if (viewId == R.id.bCreateBlog) {
			Intent intent = new Intent(this, CreateBlogActivity.class);
			// Request code 3 is the value onActivityResult checks for.
			this.startActivityForResult(intent, 3);
			slideInRight();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for code 3, whatever the resultCode, unregisters, finishes and starts a new
		// BlogActivity, so onCreate fetches the list again.
		if (requestCode == 3) {
			try {
				this.unregisterListener();
				this.finish();

				this.startActivity(new Intent(this, BlogActivity.class));

				slideInRight();
			} catch (Exception e) {
			}
		}
	}

}
