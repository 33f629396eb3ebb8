/*
 * Caches the views of one summary_messages row, including the clickable panel and the user id view
 * that the click listeners read.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MessageViewHolder
{
  TextView nameView;
  TextView messageView;
  TextView countView;
  TextView userIdView;
  ImageView avatarView;
  RelativeLayout panel;
  final MessageListAdapter owner;
  
  private MessageViewHolder(MessageListAdapter adapter)
  {
    owner = adapter;
  }
  
  MessageViewHolder(MessageListAdapter adapter, byte unused)
  {
    this(adapter);
  }
}
