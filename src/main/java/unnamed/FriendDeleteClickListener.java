/*
 * Delete action in the friend dialog. It prints the id, passes it to the static
 * FriendListActivity.deleteFriend and only then dismisses the dialog. deleteFriend takes no
 * activity, so the stored activity is not used here.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.FriendListActivity;

public final class FriendDeleteClickListener
    implements View.OnClickListener
{
    final FriendListActivity activity;
    final int friendId;
    final Dialog dialog;

    public FriendDeleteClickListener(FriendListActivity friendListActivity, int id, Dialog popup)
    {
        activity = friendListActivity;
        friendId = id;
        dialog = popup;
    }

    @Override
    public final void onClick(View view)
    {
        System.out.println("DELETE ID: " + friendId);
        FriendListActivity.deleteFriend(friendId);
        dialog.dismiss();
    }
}
