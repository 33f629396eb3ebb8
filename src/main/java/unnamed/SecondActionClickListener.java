package unnamed;

import android.view.View;

import com.rentavik.dating.activity.FriendListActivity;

final class SecondActionClickListener
  implements View.OnClickListener
{
  final FriendListController controller;
  final String userId;
  final ActionViewHolder holder;
  
  SecondActionClickListener(FriendListController paramFriendListController, String paramString, ActionViewHolder paramActionViewHolder)
  {
    controller = paramFriendListController;
    userId = paramString;
    holder = paramActionViewHolder;
  }
  
  public final void onClick(View paramView)
  {
    // Action code 2; otherwise identical to FirstActionClickListener, including the parse
    // happening before any other step.
    FriendListController.sendFriendResponse(2, Integer.parseInt(userId));
    FriendListController.disableButtons(controller, holder);
    FriendListActivity.refreshFriends();
  }
}
