/*
 * Runnable that shows a toast, through the chat context, saying the image was saved to
 * AppSettings.downloadDirectory.
 */
package unnamed;

import com.rentavik.dating.activity.ChatActivity;
import com.rentavik.dating.util.ToastUtils;

final class ChatImageSavedRunnable implements Runnable {

	public void run() {
		ChatActivity.getToast(handler.activity);
		ToastUtils.show(ChatActivity.getChatContext(), "Image Saved to " + AppSettings.downloadDirectory + " Folder");
	}

	ChatImageSavedRunnable(ChatImageSaveHandler handler) {
		this.handler = handler;
	}

	final ChatImageSaveHandler handler;
}
