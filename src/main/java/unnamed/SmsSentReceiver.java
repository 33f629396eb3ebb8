/*
 * Maps the result code of the SMS sent broadcast to a message on BadgeStoreActivity. Only
 * RESULT_OK goes further, calling the static BadgeStoreActivity.buyBadge, so the buy request
 * depends on this broadcast arriving with that code. The four SmsManager error codes only show
 * their text, and any other code does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.rentavik.dating.activity.BadgeStoreActivity;

/**
 * Reports the sent result of the badge SMS; only a sent SMS goes on to the buy request.
 */
public final class SmsSentReceiver extends BroadcastReceiver {
    final BadgeStoreActivity activity;

    public SmsSentReceiver(BadgeStoreActivity badgeStoreActivity) {
        this.activity = badgeStoreActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                // The message is shown before the buy request starts.
                BadgeStoreActivity.showMessage(this.activity, "Request Sent");
                // buyBadge takes no activity and runs once for every OK broadcast this receiver
                // gets.
                BadgeStoreActivity.buyBadge();
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                BadgeStoreActivity.showMessage(this.activity, "Generic failure");
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                BadgeStoreActivity.showMessage(this.activity, "No Service");
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                BadgeStoreActivity.showMessage(this.activity, "Null PDU");
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                BadgeStoreActivity.showMessage(this.activity, "Radio off");
                break;
        }
    }
}
