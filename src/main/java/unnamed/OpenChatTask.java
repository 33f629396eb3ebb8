/*
 * Runnable that ChatOpenClickListener posts to the UI thread when the image cache has a row for
 * the name; run passes that name to ChatActivity.showProfilePopup.
 */
package unnamed;

import com.rentavik.dating.activity.ChatActivity;

final class OpenChatTask implements Runnable {
    final String userId;
    final ChatOpenClickListener owner;

    OpenChatTask(ChatOpenClickListener listener, String userId) {
        owner = listener;
        this.userId = userId;
    }

    @Override
    public final void run() {
        ChatActivity.showProfilePopup(userId);
    }
}
