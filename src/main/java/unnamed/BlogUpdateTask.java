/*
 * Sends a blog list request for AppSettings.selectedItemId through the DatingApp singleton off the
 * UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.OtherBlogActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class BlogUpdateTask extends AsyncTask<Void, Void, String[]> {
    final OtherBlogActivity activity;

    /**
     * The byte is ignored; it only selects this public constructor, which forwards to the private
     * one.
     */
    public BlogUpdateTask(OtherBlogActivity otherBlogActivity, byte unused) {
        this(otherBlogActivity);
    }

    private BlogUpdateTask(OtherBlogActivity otherBlogActivity) {
        this.activity = otherBlogActivity;
    }

    @Override
    protected final String[] doInBackground(Void... params) {
        // Like OtherBlogSyncTask, but the cached list is kept and there is no post step.
        DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.listRequest(AppSettings.selectedItemId));
        // The null result goes nowhere, since this task defines no onPostExecute.
        return null;
    }
}
