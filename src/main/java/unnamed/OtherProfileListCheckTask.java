/*
 * Loads the other profile's photos off the UI thread when there are any, then refreshes the
 * gallery on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.OtherProfileActivity;

public final class OtherProfileListCheckTask extends AsyncTask {
    final OtherProfileActivity activity;

    public OtherProfileListCheckTask(OtherProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // An empty photo list skips loadPhotos; loadPhotos runs here on the background thread, so
        // it must not touch views itself.
        if (OtherProfileActivity.getPhotoList(this.activity).size() > 0) {
            OtherProfileActivity.loadPhotos(this.activity);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The gallery refreshes even when nothing loaded.
        super.onPostExecute(result);
        OtherProfileActivity.refreshGallery(this.activity);
    }
}
