/*
 * Opens ChatActivity for a message row after storing the partner's id, name and avatar value in
 * static AppSettings fields.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentavik.dating.activity.ChatActivity;

final class ChatClickListener
  implements View.OnClickListener
{
  final MessageListAdapter owner;
  final TextView userIdView;
  final TextView nameView;
  final String avatarUrl;
  
  ChatClickListener(MessageListAdapter owner, TextView userIdView, TextView nameView, String avatarUrl)
  {
    this.owner = owner;
    this.userIdView = userIdView;
    this.nameView = nameView;
    this.avatarUrl = avatarUrl;
  }
  
  /**
   * Id and name are read from the row's TextViews at click time. The avatar value was captured
   * when the listener was made, and it is stored in AppSettings.chatName.
   */
  public final void onClick(View view)
  {
    AppSettings.selectedItemId = Integer.parseInt(userIdView.getText().toString());
    AppSettings.selectedChatName = nameView.getText().toString();
    AppSettings.chatName = avatarUrl;
    owner.activity.startActivity(new Intent(owner.activity, ChatActivity.class));
  }
}
