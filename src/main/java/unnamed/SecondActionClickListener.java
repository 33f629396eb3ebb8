/*
 * Handles the second button on a friend-request row: it sends response code 2 for the row's user,
 * disables the row's buttons, then refreshes the friend list.
 */
package unnamed;

import android.view.View;

import com.rentavik.dating.activity.FriendListActivity;

final class SecondActionClickListener
  implements View.OnClickListener
{
  final FriendListController controller;
  final String userId;
  final ActionViewHolder holder;
  
  SecondActionClickListener(FriendListController controller, String userId, ActionViewHolder holder)
  {
    this.controller = controller;
    this.userId = userId;
    this.holder = holder;
  }
  
  public final void onClick(View view)
  {
    // A non-numeric id throws here, before anything is sent.
    FriendListController.sendFriendResponse(2, Integer.parseInt(userId));
    FriendListController.disableButtons(controller, holder);
    FriendListActivity.refreshFriends();
  }
}
