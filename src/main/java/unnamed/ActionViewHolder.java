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
  
  private ActionViewHolder(FriendListController paramFriendListController)
  {
    controller = paramFriendListController;
  }
  
  /**
   * The byte argument is ignored; this only forwards to the private constructor that ties the
   * holder to its controller.
   */
  ActionViewHolder(FriendListController paramFriendListController, byte paramByte)
  {
    this(paramFriendListController);
  }
}
