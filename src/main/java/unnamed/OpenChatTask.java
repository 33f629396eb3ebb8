package unnamed;

import com.rentavik.dating.activity.ChatActivity;

/**
 * Runs on the UI thread and opens the profile popup for the id read at click time.
 */
final class OpenChatTask implements Runnable {
    final String userId;
    final ChatOpenClickListener owner;

    OpenChatTask(ChatOpenClickListener chatopenclicklistener, String s) {
        super();
        owner = chatopenclicklistener;
        userId = s;
    }

    @Override
    public final void run() {
        ChatActivity.showProfilePopup(userId);
    }
}
