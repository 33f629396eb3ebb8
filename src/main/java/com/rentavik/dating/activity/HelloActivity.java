/*
 * Shows the server's "hello" entries in a pull-to-refresh grid. onCreate binds an adapter to an
 * item list, registers for "hello" replies and sends the request. Each reply is handed to a
 * HelloLoadTask, which reaches the list, grid and activity through the static accessors and calls
 * onDataLoaded to redraw and hide the spinner. isLoggedOut reads the "user_login" setting that
 * LoginActivity writes after a good login.
 */
package com.rentavik.dating.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MessageHandler;
import unnamed.HelloItemClickListener;
import unnamed.HelloLoadTask;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.FriendListAdapter;
import unnamed.ExpectedValueMatcher;

public class HelloActivity extends Activity implements MessageHandler {

    private static View rootView;
    private Activity activity;
    private GridView gridView;
    private FriendListAdapter adapter;
    private ArrayList<HashMap<String, String>> items;
    private RelativeLayout loadingPanel;
    private MessageRequest helloMatcher;

    /**
     * Starts login from the stored activity reference and applies the fade-in and fade-out
     * transition.
     */
    public static void startLoginActivity(HelloActivity activity) {
        Intent intent = new Intent(activity.activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * A zero row count for "user_login" means logged out. The cursor is closed in both branches
     * before the result is returned.
     */
    public static boolean isLoggedOut() {
        Cursor cursor = DatingApp.database.querySetting("user_login");
        boolean loginEmpty;
        if (cursor.getCount() == 0) {
            cursor.close();
            loginEmpty = true;
        }
        else {
            cursor.close();
            loginEmpty = false;
        }

        return loginEmpty;
    }

    public static GridView getGridView(HelloActivity activity) {
        return activity.gridView;
    }

    public static Activity getActivity(HelloActivity activity) {
        return activity.activity;
    }

    /**
     * Returns the same list the adapter shows, so filling it and then calling onDataLoaded is
     * enough to redraw the grid.
     */
    public static ArrayList getItems(HelloActivity activity) {
        return activity.items;
    }

    /**
     * Must run on the UI thread, since it touches the adapter and a view.
     */
    public static void onDataLoaded(HelloActivity activity) {
        activity.adapter.notifyDataSetChanged();
        activity.loadingPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hello_layout);
        activity = this;
        rootView = getWindow().getDecorView();

        loadingPanel = (RelativeLayout) rootView.findViewById(R.id.panelLoading);
        // The adapter goes on the inner GridView from getRefreshableView, not on the
        // pull-to-refresh wrapper.
        gridView = ((PullToRefreshGridView) rootView.findViewById(R.id.gridAll)).getRefreshableView();

        items = new ArrayList<HashMap<String, String>>();

        adapter = new FriendListAdapter(activity, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new HelloItemClickListener(this));

        // Registered before the request is sent, so the reply cannot be missed.
        helloMatcher = new ExpectedValueMatcher(6, "hello");
        DatingApp.getInstance().addMessageListener(this, helloMatcher);
        DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.helloRequest());
    }

    @Override
    public final boolean onResponse(Packet response) {
        try {
            // Every matching packet starts its own new task. Nothing is parsed here.
            HelloLoadTask task = new HelloLoadTask(this);
            task.execute(response);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DatingApp.getInstance().removeMessageListener(helloMatcher);
    }
}
