/*
 * Acts only on chat broadcasts whose "FROM" sender is the selected chat partner. Text in "MSG" is
 * shown as the friend's message and the list refreshed. A blank message is treated as an image,
 * and its "ATTACH" thumbnail is requested.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rentavik.dating.activity.ChatActivity;

public final class ChatMessageReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String message = extras.getString("MSG");
			String thumbId = extras.getString("ATTACH");
			String msgId = extras.getString("MSGID");
			int from = extras.getInt("FROM");

			// A missing FROM reads as 0, so it matches only when selectedItemId is 0.
			if (from == AppSettings.selectedItemId) {
				if (!MediaUtils.isBlank(message)) {
					ChatActivity.showFriendMessage(activity, message, from, msgId);
					ChatActivity.refreshList(activity);
				} else {
					ChatActivity.resetUploadDone(activity);
					ChatActivity.setScrollPosition(activity, from);
					ChatActivity.requestThumbnail(activity, thumbId);
				}
			}
		}
	}

	public ChatMessageReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	final ChatActivity activity;

}
