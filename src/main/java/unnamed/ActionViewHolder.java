/*
 * Holds the views of one friend-request row, including its two action buttons, tied to a
 * FriendListController.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ActionViewHolder
{
  ImageView avatarView;
  ImageView thumbView;
  TextView titleView;
  TextView subtitleView;
  TextView detailView;
  TextView statusView;
  LinearLayout panel;
  Button firstButton;
  Button secondButton;
  final FriendListController controller;
  
  private ActionViewHolder(FriendListController controller)
  {
    this.controller = controller;
  }
  
  /**
   * The byte argument is ignored; this package-visible constructor only delegates to the private
   * one.
   */
  ActionViewHolder(FriendListController controller, byte unused)
  {
    this(controller);
  }
}
