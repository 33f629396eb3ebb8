/*
 * Turns the result code of the SMS delivery broadcast into a message on BadgeStoreActivity. Only
 * RESULT_OK and RESULT_CANCELED produce text, and any other code is ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentavik.dating.activity.BadgeStoreActivity;

/**
 * Reports the delivery result of the badge SMS.
 */
public final class SmsDeliveredReceiver extends BroadcastReceiver {
    final BadgeStoreActivity activity;

    public SmsDeliveredReceiver(BadgeStoreActivity badgeStoreActivity) {
        this.activity = badgeStoreActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getResultCode returns the code attached to the broadcast as it arrives, not anything
        // carried in the intent.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                BadgeStoreActivity.showMessage(this.activity, "Request delivered");
                break;
            case Activity.RESULT_CANCELED:
                BadgeStoreActivity.showMessage(this.activity, "Request not delivered");
                break;
        }
    }
}
