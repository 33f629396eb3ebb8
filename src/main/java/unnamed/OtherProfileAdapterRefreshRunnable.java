/*
 * Tells the other-profile gallery adapter that its list changed so its views rebind; like any view
 * change it must run on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.OtherProfileActivity;

public final class OtherProfileAdapterRefreshRunnable implements Runnable {
    final OtherProfileActivity activity;

    public OtherProfileAdapterRefreshRunnable(OtherProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OtherProfileActivity.getGalleryAdapter(this.activity).notifyDataSetChanged();
    }
}
