/*
 * Caches the views of one summary_friends row for FriendListAdapter, so lookups run once per
 * inflated view.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder
{
  ImageView avatarView;
  ImageView onlineBadge;
  ImageView favBadge;
  TextView nameView;
  TextView ageView;
  TextView userIdView;
  final FriendListAdapter owner;
  
  private FriendViewHolder(FriendListAdapter adapter)
  {
    owner = adapter;
  }
  
  /**
   * The byte argument is ignored.
   */
  FriendViewHolder(FriendListAdapter adapter, byte marker)
  {
    this(adapter);
  }
}
