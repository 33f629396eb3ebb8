package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.BadgeStoreActivity;

/**
 * Buy button of the badge dialog: closes the dialog, then sends the paid SMS of the chosen badge
 * to its short code. The buy request follows once SmsSentReceiver hears the SMS went out.
 */
public final class BuyPromoteListener implements View.OnClickListener {
    final BadgeStoreActivity activity;
    final Dialog dialog;
    final int promoteType;

    public BuyPromoteListener(BadgeStoreActivity badgeStoreActivity, Dialog dialog, int promoteType) {
        this.activity = badgeStoreActivity;
        this.dialog = dialog;
        this.promoteType = promoteType;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // Type 1 is the Active badge (sc in occupationValue, sms in maritalStatus), type 2 the
        // Favourite badge (sc in smokingValue, sms in incomeValue), as the listbadge reply stored them.
        if (this.promoteType == 1) {
            BadgeStoreActivity.sendSms(this.activity, AppSettings.occupationValue, AppSettings.maritalStatus);
        } else if (this.promoteType == 2) {
            BadgeStoreActivity.sendSms(this.activity, AppSettings.smokingValue, AppSettings.incomeValue);
        }
    }
}
