package com.rentavik.dating.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.RefreshBlockListRunnable;
import unnamed.BlockListAdapter;
import unnamed.Packet;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;
import unnamed.MediaUtils;
import unnamed.JsonArrayWrapper;
import unnamed.JsonObjectWrapper;

/**
 * Block list screen. It requests the list when opened and rebuilds the rows from each "rptlist"
 * reply.
 */
public class BlockListActivity extends BaseActivity implements MessageHandler {
	private MessageRequest blockListMatcher;

	public static BlockListAdapter getAdapter(BlockListActivity blockList) {
		return blockList.blockListAdapter;
	}

	public static void hideLoading(BlockListActivity blockList) {
		blockList.loadingPanel.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		slideInLeft();
	}

	private void unregisterListener() {
		DatingApp.getInstance().removeMessageListener(blockListMatcher);
	}

	private RelativeLayout loadingPanel;
	private ListView blockListView;
	private ArrayList<HashMap<String, String>> blockedUsers;
	private BlockListAdapter blockListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_list);

		loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
		blockListView = (ListView) findViewById(R.id.listBlocked);

		blockedUsers = new ArrayList<HashMap<String, String>>();
		// The adapter is built on blockedUsers, so the UI step of onResponse edits that same list
		// in place rather than replacing it.
		blockListAdapter = new BlockListAdapter(this, blockedUsers);
		blockListView.setAdapter(blockListAdapter);

		blockListMatcher = new ExpectedValueMatcher(7, "rptlist");
		DatingApp.getInstance().addMessageListener(this, blockListMatcher);
		DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.reportListRequest());
	}

	@Override
	public final boolean onResponse(Packet packet) {
		System.out.println("Packet Block List : " + packet);
		try {
			// Rows are parsed into a local list on this network thread. If parsing throws partway,
			// nothing is posted and the shown rows stay as they were.
			final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

			// A blank packet leaves the list as it is and posts no refresh.
			if (!MediaUtils.isBlank(packet.toString())) {
				JsonArrayWrapper jsonArray = packet.getArray("list");

				for (int i = 0; i < jsonArray.items.size(); ++i) {
					HashMap<String, String> row = new HashMap<String, String>();
					JsonObjectWrapper jsonObject = jsonArray.getObject(i);

					int blockId = jsonObject.getInt("block_id");
					String avatar = jsonObject.getString("avatar");
					String displayName = jsonObject.getString("display_name");
					
					// Rows are string maps, so block_id is stored as text under "id".
					row.put("id", Integer.toString(blockId));
					row.put("avatar", avatar);
					row.put("name", displayName);
					rows.add(row);
				}

				// The adapter's list is replaced and the adapter told in one UI-thread step.
				MainActivity.currentActivity.runOnUiThread(new Runnable() {
					public void run() {
						blockedUsers.clear();
						blockedUsers.addAll(rows);
						new RefreshBlockListRunnable(BlockListActivity.this).run();
					}
				});
			}
		} catch (Exception e) {
			System.out.println("GAGAL: " + e.getMessage());
		}
		return true;
	}

	/**
	 * This only resends the request. The reply is handled by whichever BlockListActivity has its
	 * listener registered.
	 */
	public static void refreshBlockList() {
		DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.reportListRequest());
	}

	public void onClick(View v) {
		if (v.getId() == R.id.bBack) {
			// The listener is removed before finishing so no reply is handled while the screen
			// closes. onDestroy removes it again.
			this.unregisterListener();
			this.finish();
			slideInLeft();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.unregisterListener();
	}
}
