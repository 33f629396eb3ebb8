/*
 * Shows the fixed "Add Friend" toast on the other-profile screen when run, so other code can
 * choose the thread and moment it appears.
 */
package unnamed;

import com.rentavik.dating.activity.OtherProfileActivity;

public final class AddFriendStatusRunnable implements Runnable {
    final OtherProfileActivity activity;

    public AddFriendStatusRunnable(OtherProfileActivity otherProfileActivity) {
        this.activity = otherProfileActivity;
    }

    @Override
    public final void run() {
        OtherProfileActivity.showToast(this.activity, "Add Friend");
    }
}
