/*
 * Fills the own-profile gallery off the UI thread when there are photo paths; unlike
 * OtherProfileListCheckTask, its post step only calls super and does not refresh the gallery.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.MyProfileActivity;

public final class ProfileListCheckTask extends AsyncTask {
    final MyProfileActivity activity;

    public ProfileListCheckTask(MyProfileActivity myProfileActivity) {
        this.activity = myProfileActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // An empty path list skips fillGallery.
        if (MyProfileActivity.getPhotoPaths(this.activity).size() > 0) {
            MyProfileActivity.fillGallery(this.activity);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
