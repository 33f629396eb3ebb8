/*
 * Handles a tap on an unblock button. It sends a report-delete request for the captured user id
 * through DatingApp, then calls BlockListActivity.refreshBlockList.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.rentavik.dating.activity.BlockListActivity;
import com.rentavik.dating.fundate.DatingApp;

final class UnblockClickListener implements OnClickListener {
    final BlockListAdapter adapter;
    final String userId;

    UnblockClickListener(BlockListAdapter adapter, String userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public final void onClick(View v) {
        // The id string is parsed at click time, and a non-numeric id throws before anything is
        // sent or refreshed.
        DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.reportDeleteRequest(Integer.parseInt(userId)));
        BlockListActivity.refreshBlockList();
    }
}
