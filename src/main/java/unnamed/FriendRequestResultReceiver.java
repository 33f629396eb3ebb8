/*
 * Broadcast receiver that turns the result code of an SMS send into a short status message shown
 * through OtherProfileActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.rentavik.dating.activity.OtherProfileActivity;

public final class FriendRequestResultReceiver extends BroadcastReceiver {
    final OtherProfileActivity activity;

    public FriendRequestResultReceiver(OtherProfileActivity otherProfileActivity) {
        this.activity = otherProfileActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other result codes are ignored.
        switch (getResultCode()) {
            // getResultCode() is the code the sender set for this broadcast; SmsManager reports
            // Activity.RESULT_OK for a send that succeeded.
            case Activity.RESULT_OK:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "Request Sent");
                return;
            // Each SmsManager error code maps to its own message, and every branch returns at
            // once, so a broadcast yields at most one message.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "Generic failure");
                return;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "Radio off");
                return;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "Null PDU");
                return;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "No Service");
                return;
            default:
                return;
        }
    }
}
