/*
 * Handles the first of two buttons on a friend-request row: it sends response code 1 for the row's
 * user, disables the row's buttons, then refreshes the friend list.
 */
package unnamed;

import android.view.View;

import com.rentavik.dating.activity.FriendListActivity;

final class FirstActionClickListener
  implements View.OnClickListener
{
  final FriendListController controller;
  final String userId;
  final ActionViewHolder holder;
  
  FirstActionClickListener(FriendListController friendListController, String friendUserId, ActionViewHolder rowHolder)
  {
    controller = friendListController;
    userId = friendUserId;
    holder = rowHolder;
  }
  
  public final void onClick(View view)
  {
    // A non-numeric id throws here, before anything is sent.
    FriendListController.sendFriendResponse(1, Integer.parseInt(userId));
    FriendListController.disableButtons(controller, holder);
    FriendListActivity.refreshFriends();
  }
}
