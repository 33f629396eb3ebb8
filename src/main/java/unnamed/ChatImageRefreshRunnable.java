/*
 * Runnable that opens the chat profile popup for the given image id when run.
 */
package unnamed;

import com.rentavik.dating.activity.ChatActivity;

final class ChatImageRefreshRunnable implements Runnable {

	public void run() {
		ChatActivity.showProfilePopup(id);
	}

	ChatImageRefreshRunnable(ChatImageSaveHandler handler, String id) {
		this.handler = handler;
		this.id = id;
	}

	final ChatImageSaveHandler handler;
	final String id;
}
