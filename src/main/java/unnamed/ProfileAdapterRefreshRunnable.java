/*
 * Tells the own-profile gallery adapter that its list changed so its views rebind; like any view
 * change it must run on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.MyProfileActivity;

public final class ProfileAdapterRefreshRunnable implements Runnable {
    final MyProfileActivity activity;

    public ProfileAdapterRefreshRunnable(MyProfileActivity myProfileActivity) {
        this.activity = myProfileActivity;
    }

    @Override
    public final void run() {
        MyProfileActivity.getGalleryAdapter(this.activity).notifyDataSetChanged();
    }
}
