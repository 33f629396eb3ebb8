/*
 * Reacts to any packet whose text contains the quoted token "image". When no upload is in progress
 * and the image request mode is thumbnail, it reads the attachment. It then either stores, shows
 * and sends it as the user's own chat message, or shows it as the other side's attachment. During
 * an upload it only clears the uploading flag. It always returns false.
 */
package unnamed;

import com.rentavik.dating.activity.ChatActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class ChatImageMessageHandler implements MessageHandler {

	public boolean onResponse(Packet message) {
		String rawMessage = message.toString();
		if (rawMessage.contains("\"image\"") && !ChatActivity.isUploading(activity)) {
			try {
				JsonObjectWrapper chatObject = message.getMap("data");
				String attachmentId = chatObject.getString("id");
				int width = chatObject.getInt("width");
				int height = chatObject.getInt("height");
				String cType = chatObject.getString("ctype");

				if (AppSettings.imageRequestMode == "thumbnail") {
					String uuid = ChatActivity.createMessageId();

					if (ChatActivity.isUploadDone(activity)) {
						// One uuid from createMessageId links the stored row, the shown bubble and
						// the sent request.
						DatingApp.database.insertChatMessage(uuid, "", attachmentId, 0, AppSettings.selectedItemId, 0,
								DateUtils.currentTime(), AppSettings.chatName, "");
						ChatActivity.showMyAttachment(activity, "", "", attachmentId, "", uuid);
						ChatActivity.refreshList(activity);
						DatingApp.getInstance().send(
								DatingApp.getInstance().messageRequests.sendMessageRequest(AppSettings.selectedItemId, "", uuid, attachmentId));

					} else {
						ChatActivity.showOtherAttachment(activity, attachmentId, ChatActivity.getScrollPosition(activity), uuid);
					}
					
				}
				}
			catch (WrappedException e) {
				e.printStackTrace();
			}
		} else if (rawMessage.contains("\"image\"") && ChatActivity.isUploading(activity)) {
			System.out.println("REFRESH ONLY");
			ChatActivity.setUploading(activity, false);
		}
		return false;
	}

	public ChatImageMessageHandler(ChatActivity activity) {
		this.activity = activity;
	}

	final ChatActivity activity;
}
