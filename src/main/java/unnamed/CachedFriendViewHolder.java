/*
 * Caches the views of one summary_friends row for CachedFriendListAdapter, including the info
 * panel that non-premium rows hide.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CachedFriendViewHolder
{
  ImageView avatarView;
  ImageView onlineBadge;
  ImageView favBadge;
  TextView nameView;
  TextView ageView;
  TextView userIdView;
  RelativeLayout infoPanel;
  final CachedFriendListAdapter owner;
  
  private CachedFriendViewHolder(CachedFriendListAdapter owner)
  {
    this.owner = owner;
  }
  
  /**
   * The byte argument is ignored.
   */
  CachedFriendViewHolder(CachedFriendListAdapter owner, byte unused)
  {
    this(owner);
  }
}
