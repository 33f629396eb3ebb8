package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentavik.dating.activity.OtherProfileActivity;

public final class FriendRequestResultReceiver extends BroadcastReceiver {
    final OtherProfileActivity activity;

    public FriendRequestResultReceiver(OtherProfileActivity otherProfileActivity) {
        this.activity = otherProfileActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // -1 is Activity.RESULT_OK; 1 to 4 are SmsManager's generic failure, radio off, null PDU
        // and no service codes. Other codes are ignored.
        switch (getResultCode()) {
            case -1:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "Request Sent");
                return;
            case 1:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "Generic failure");
                return;
            case 2:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "Radio off");
                return;
            case 3:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "Null PDU");
                return;
            case 4:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "No Service");
                return;
            default:
                return;
        }
    }
}
