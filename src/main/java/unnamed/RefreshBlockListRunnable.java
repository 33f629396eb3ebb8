/*
 * A Runnable that redraws BlockListActivity's list after its data changes. Because it touches
 * views, it has to run on the UI thread, for example through runOnUiThread.
 */
package unnamed;

import com.rentavik.dating.activity.BlockListActivity;

public final class RefreshBlockListRunnable implements Runnable {
    final BlockListActivity activity;

    public RefreshBlockListRunnable(BlockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Redraws the rows from the adapter's current data, then hides the loading panel.
        BlockListActivity.getAdapter(this.activity).notifyDataSetChanged();
        BlockListActivity.hideLoading(this.activity);
    }
}
