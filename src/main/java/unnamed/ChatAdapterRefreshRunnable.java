/*
 * Runnable that redraws the chat list and selects its last row, bringing the newest message into
 * view.
 */
package unnamed;

import com.rentavik.dating.activity.ChatActivity;

public final class ChatAdapterRefreshRunnable implements Runnable {
	public void run() {
		ChatActivity.getAdapter(activity).notifyDataSetChanged();
		// Example: with 12 rows, the selection moves to row 11.
		ChatActivity.getChatList(activity).setSelection(ChatActivity.getChatList(activity).getAdapter().getCount() - 1);
	}

	public ChatAdapterRefreshRunnable(ChatActivity activity) {
		this.activity = activity;
	}

	final ChatActivity activity;
}
