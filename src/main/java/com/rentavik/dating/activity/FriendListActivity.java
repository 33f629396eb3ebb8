/*
 * Shows the signed-in user's friend list. onCreate binds an adapter to the friends list, registers
 * the activity for "flist" replies and asks the server for the list. onResponse parses each reply
 * into rows, then swaps them into that same list on the UI thread. The static helpers let listener
 * classes reach the activity's views and adapter, open the action dialog, delete a friend or
 * request the list again.
 */
package com.rentavik.dating.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MessageHandler;
import unnamed.FriendChatClickListener;
import unnamed.FriendDeleteClickListener;
import unnamed.FriendListController;
import unnamed.FriendListItemClickListener;
import unnamed.FriendListRefreshRunnable;
import unnamed.JsonArrayWrapper;
import unnamed.JsonObjectWrapper;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;
import unnamed.MediaUtils;

public class FriendListActivity extends BaseActivity implements MessageHandler {

    /**
     * Backing list of friendAdapter, one map per friend with string values under "id", "avatar",
     * "name", "ask" and "rcv". It is cleared and refilled in place, so the adapter never needs a
     * new reference.
     */
    private ArrayList<HashMap<String, String>> friends;

    private FriendListController friendAdapter;

    private RelativeLayout loadingPanel;
    private ListView friendListView;
    private ToastUtils toast = new ToastUtils();

    private MessageRequest friendListMatcher;

    public static ListView getFriendListView(FriendListActivity activity) {
        return activity.friendListView;
    }
    
    /**
     * Uses only the DatingApp singleton, so no activity instance is needed. The delete request is
     * sent first, then a fresh list request, and the updated list comes back through onResponse.
     */
    public static void deleteFriend(int id) {
    	DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.friendDeleteRequest(id));
        refreshFriends();
    }

    /**
     * chatFlag must not be null, because equals is called on it directly.
     */
    public static void showFriendActionDialog(final FriendListActivity activity, final int id, final String name, String chatFlag, final String avatar) {
       System.out.println("ID: " + id);
    	final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.pop_up_friend_action);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        Button bChat = (Button) dialog.findViewById(R.id.bChat);

        // A flag of "0" hides the chat button, so only delete is offered. Any other value, such as
        // "1", keeps both. The chat listener is still attached either way.
        if (chatFlag.equals("0")) {
            bChat.setVisibility(View.GONE);
        }
        bChat.setOnClickListener(new FriendChatClickListener(activity, id, dialog, name, avatar));
        ((Button) dialog.findViewById(R.id.bDelete)).setOnClickListener(new FriendDeleteClickListener(activity, id, dialog));

        dialog.show();
    }

    public static void openChat(FriendListActivity activity) {
        Intent intent = new Intent(activity, ChatActivity.class);
        activity.startActivity(intent);
    }

    public static FriendListController getAdapter(FriendListActivity activity) {
        return activity.friendAdapter;
    }

    public static void hideLoading(FriendListActivity activity) {
        activity.loadingPanel.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        slideInLeft();
    }
    
    /**
     * Sends a list request and nothing more. The reply reaches whichever FriendListActivity is
     * registered for "flist".
     */
    public static void refreshFriends() {
    	 System.out.println("DAPET NOTIFY DARI ADAPTER");
         DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.friendListRequest());
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friendlist_layout);

        loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
        friendListView = (ListView) findViewById(R.id.listFriend);

        // Created before the adapter so the adapter and onResponse share this exact list.
        friends = new ArrayList<HashMap<String, String>>();

        friendAdapter = new FriendListController(this, friends);
        friendListView.setAdapter(friendAdapter);
        friendListView.setOnItemClickListener(new FriendListItemClickListener(this));

        friendListMatcher = new ExpectedValueMatcher(6, "flist");

        // The listener is registered before the first request is sent, so the reply cannot arrive
        // while nothing is listening.
        DatingApp.getInstance().addMessageListener(this, friendListMatcher);
        DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.friendListRequest());
    }

    @Override
    public final boolean onResponse(Packet response) {

        try {
            // Parsed into a local list here; the adapter's list changes only in the UI step below.
            final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
            // Only "flist" replies are parsed. A missing "x" or a bad friend entry throws into the
            // catch below before anything is posted, so the list on screen stays unchanged.
            if (!MediaUtils.isBlank(response.toString()) && response.get("x").equals("flist")) {
                JsonArrayWrapper listResult = response.getList("friends");
                for (int i = 0; i < listResult.items.size(); i ++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    JsonObjectWrapper friend = listResult.getObject(i);
                    int id = friend.getInt("userid");
                    int ask = friend.getInt("ask");
                    int rcv = friend.getInt("rcv");
                    String avatar = friend.getString("avatar");
                    String name = friend.getString("displayname");

                    item.put("id", Integer.toString(id));
                    item.put("avatar", avatar);
                    item.put("name", name);
                    item.put("ask", Integer.toString(ask));
                    item.put("rcv", Integer.toString(rcv));
                    rows.add(item);
                }

                // The swap and the refresh run together on the UI thread, so the adapter never
                // sees a half-filled list.
                MainActivity.currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        friends.clear();
                        friends.addAll(rows);
                        new FriendListRefreshRunnable(FriendListActivity.this).run();
                    }
                });
                // A presence request follows every list that parses fully.
                DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.presenceRequest());
            }
        }
        catch (Exception ex) {
            System.out.println("GAGAL: " + ex.getMessage());
        }


        // Always returns true, whether the packet was parsed, skipped or failed.
        return true;
    }

    private void removeRequestListener() {
        DatingApp.getInstance().removeMessageListener(friendListMatcher);
    }

    /**
     * The back button drops the listener itself before finishing. onDestroy removes it again
     * later.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.bBack) {
            removeRequestListener();
            finish();
            slideInLeft();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeRequestListener();
    }
}
