/*
 * Shows a pull-to-refresh grid of user entries that comes either from a local cache or from the
 * server. onCreate checks the cached "view_me" entry: if DateUtils.isOverDuration says it is still
 * within AppSettings.cacheMinutes, the stored JSON goes to UserListLoadTask; if it is older or
 * absent, RefreshTask starts. onResponse handles server replies: an error reply clears the cache
 * and passes its message to ViewMeUpdateRunnable, and any other reply replaces the cache entry and
 * is loaded the same way. The static helpers take the activity so that code outside the class can
 * reach its private fields.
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
import unnamed.MessageHandler;
import unnamed.FriendListAdapter;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.RefreshTask;
import unnamed.ExpectedValueMatcher;
import unnamed.UserListLoadTask;
import unnamed.ViewMeItemClickListener;
import unnamed.ViewMeRefreshListener;
import unnamed.ViewMeRefreshRunnable;
import unnamed.ViewMeUpdateRunnable;

public class ViewMeActivity extends BaseActivity implements MessageHandler {
    private PullToRefreshGridView gridView;
    private FriendListAdapter adapter;
    private RelativeLayout loadingPanel;
    private RelativeLayout storePanel;
    /**
     * Rows backing the grid adapter; each row is a map from which getItemId reads "id", and the
     * adapter is built on this same list object.
     */
    private ArrayList<HashMap<String, String>> items;
    private MessageRequest request;

    /*** OVERRIDE ***/
    @Override
    public void onBackPressed() {
        finish();
        slideInLeft();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The listener removal is wrapped so that a failure here only logs and does not
            // disturb the rest of the destroy.
            DatingApp.getInstance().removeMessageListener(request);
        } catch (Exception e) {
            DebugLog.log();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_me_layout);

        loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
        storePanel = (RelativeLayout) findViewById(R.id.panelStore);
        gridView = (PullToRefreshGridView) findViewById(R.id.gridViewMe);

        items = new ArrayList<HashMap<String, String>>();
        adapter = new FriendListAdapter(ViewMeActivity.this, items);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ViewMeItemClickListener(this));
        gridView.setOnRefreshListener(new ViewMeRefreshListener(this));

        request = new ExpectedValueMatcher(7, "myview");
        DatingApp.getInstance().addMessageListener(this, request);

        // In a cached row, column 0 holds the reply JSON and column 3 holds the time it was
        // stored.
        final Cursor cursor = DatingApp.database.queryListCache("view_me");
        if (cursor.getCount() > 0) {
            // The stored time, the current time and AppSettings.cacheMinutes go to
            // DateUtils.isOverDuration; when it returns true the cache is ignored and a fresh
            // fetch is started.
            if (DateUtils.isOverDuration(cursor.getString(3), DateUtils.currentTime(), AppSettings.cacheMinutes)) {
                cursor.close();
                new RefreshTask(this, (byte) 0).execute();

            } else {
                // The JSON is copied out before close, because the cursor can no longer be read
                // once it is closed.
                final String json = cursor.getString(0);
                cursor.close();
                new UserListLoadTask(this).execute(json);
            }
        } else {
            cursor.close();
            new RefreshTask(this, (byte) 0).execute();
        }
    }

    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.bBack) {
            DatingApp.getInstance().removeMessageListener(request);
            this.finish();
            slideInLeft();
        } else if (id == R.id.bStore) {
            finish();
            startActivity(new Intent(ViewMeActivity.this, BadgeStoreActivity.class));
            slideInRight();
        }
    }

    @Override
    public final boolean onResponse(Packet root) {
        try {
            // A packet counts as an error only if its text contains the quoted word "error" and it
            // has a "result" field equal to "error" in any letter case; other packets containing
            // "error" are dropped without any effect.
            if (root.toString().contains("\"error\"")) {
                if (root.has("result")) {
                    if (root.getString("result").equalsIgnoreCase("error")) {
                        // The cache is cleared so that the next onCreate fetches again instead of
                        // showing stale data.
                        DatingApp.database.deleteListCache("view_me");
                        final String msg = root.getString("msg");
                        MainActivity.currentActivity.runOnUiThread(new ViewMeUpdateRunnable(this, msg));
                    }
                }
            } else {
                // Whether or not an entry existed, the end state is one freshly inserted entry
                // holding this reply and the current time, which a later onCreate compares against
                // cacheMinutes.
                final Cursor cursor = DatingApp.database.queryListCache("view_me");
                if (cursor.getCount() == 0) {
                    DatingApp.database.insertListCache(root.toString(), "view_me", DateUtils.currentTime());
                } else {
                    DatingApp.database.deleteListCache("view_me");
                    DatingApp.database.insertListCache(root.toString(), "view_me", DateUtils.currentTime());
                }
                cursor.close();

                // The grid is loaded from exactly the text that was just cached.
                new UserListLoadTask(this).execute(root.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }



    /*** UTILS ***/

    public static int getItemId(ViewMeActivity activity, int position) {
        // Returns 0 when the list is empty; otherwise the row's "id" string is parsed, and
        // Integer.parseInt throws NumberFormatException if it is not numeric.
        int id = 0;
        if (activity.items.size() > 0) {
            id = Integer.parseInt(activity.items.get(position).get("id"));
            System.out.println("CLICKED ID: " + id);
        }

        return id;
    }

    public static void openProfile(ViewMeActivity activity) {
        activity.startActivity(new Intent(activity, OtherProfileActivity.class));
    }

    public static void showToast(ViewMeActivity activity, String message) {
        activity.toastUtils.show(activity, message);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden store panel takes no layout space.
     */
    public static void setStorePanelVisible(ViewMeActivity activity, boolean visible) {
        if (visible) {
            activity.storePanel.setVisibility(View.VISIBLE);
        } else {
            activity.storePanel.setVisibility(View.GONE);
        }

    }

    public static PullToRefreshGridView getGridView(ViewMeActivity activity) {
        return activity.gridView;
    }

    public static ArrayList getItems(ViewMeActivity activity) {
        return activity.items;
    }

    /**
     * Queues ViewMeRefreshRunnable on the UI thread through MainActivity.currentActivity, so it
     * can be called from a background thread.
     */
    public static void refreshItems(ViewMeActivity activity) {
        MainActivity.currentActivity.runOnUiThread(new ViewMeRefreshRunnable(activity));
    }

    public static void hideLoading(ViewMeActivity activity) {
        activity.loadingPanel.setVisibility(RelativeLayout.GONE);
    }

    public static FriendListAdapter getAdapter(ViewMeActivity activity) {
        return activity.adapter;
    }
}
