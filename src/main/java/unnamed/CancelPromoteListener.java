package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.BadgeStoreActivity;

/**
 * A click closes the captured dialog and does nothing else.
 */
public final class CancelPromoteListener implements View.OnClickListener {
    final BadgeStoreActivity activity;
    final Dialog dialog;

    public CancelPromoteListener(BadgeStoreActivity badgeStoreActivity, Dialog dialog) {
        this.activity = badgeStoreActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
