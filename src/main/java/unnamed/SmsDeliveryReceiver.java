/*
 * Broadcast receiver that reports the delivery result of a sent SMS request as a message through
 * OtherProfileActivity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentavik.dating.activity.OtherProfileActivity;

public final class SmsDeliveryReceiver extends BroadcastReceiver {
    final OtherProfileActivity activity;

    public SmsDeliveryReceiver(OtherProfileActivity otherProfileActivity) {
        this.activity = otherProfileActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A code of -1 shows the delivered message and 0 the not-delivered one; any other code
        // returns without a message.
        switch (getResultCode()) {
            case -1:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "Request delivered");
                return;
            case 0:
                OtherProfileActivity.showMessageOnUiThread(this.activity, "Request not delivered");
                return;
            default:
                return;
        }
    }
}
