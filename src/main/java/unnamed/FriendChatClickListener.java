/*
 * Chat action in the friend dialog. It prints the id to standard output, dismisses the dialog,
 * stores the id, name and avatar in AppSettings, and only then calls openChat, so the fields are
 * already set during that call.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.FriendListActivity;

public final class FriendChatClickListener
    implements View.OnClickListener
{
    final FriendListActivity activity;
    final int chatId;
    final Dialog dialog;
    final String chatName;
    final String chatAvatar;

    public FriendChatClickListener(FriendListActivity friendListActivity, int id, Dialog popup, String name, String avatar)
    {
        activity = friendListActivity;
        chatId = id;
        dialog = popup;
        chatName = name;
        chatAvatar = avatar;
    }

    @Override
    public final void onClick(View view)
    {
        System.out.println("CHAT ID: " + chatId);
        dialog.dismiss();
        AppSettings.selectedItemId = chatId;
        AppSettings.selectedChatName = chatName;
        // The avatar goes into AppSettings.chatName, while the display name goes into
        // selectedChatName on the line above.
        AppSettings.chatName = chatAvatar;
        FriendListActivity.openChat(activity);
    }
}
