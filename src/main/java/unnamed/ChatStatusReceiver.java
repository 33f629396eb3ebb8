/*
 * Forwards message status broadcasts to the chat activity with the message id, status and sender.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rentavik.dating.activity.ChatActivity;

public final class ChatStatusReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			int status = extras.getInt("STATUS");
			int from = extras.getInt("FROM");

			// A missing STATUS reads as 0, so zero or negative statuses are ignored and MSG_ID is
			// never read for them.
			if (status > 0) {
				String messageId = extras.getString("MSG_ID");
				ChatActivity.applyMessageStatus(activity, messageId, status, from);
			}
		}
	}

	public ChatStatusReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	final ChatActivity activity;

}
