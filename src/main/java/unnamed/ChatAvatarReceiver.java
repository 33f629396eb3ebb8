/*
 * Broadcast receiver that reads "AVATAR_ID" and "MODE". Mode 1 requests an attachment from the
 * chat activity and mode 2 a saved picture.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rentavik.dating.activity.ChatActivity;

public final class ChatAvatarReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String avatarId = extras.getString("AVATAR_ID");
			// A missing MODE reads as 0, which matches neither branch, so such a broadcast is
			// ignored.
			int mode = extras.getInt("MODE");

			if (mode == 1) {
				activity.requestAttachment(avatarId);
			} else if (mode == 2) {
				activity.requestSavedPicture(avatarId);
			}
		}
	}

	public ChatAvatarReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	final ChatActivity activity;

}
