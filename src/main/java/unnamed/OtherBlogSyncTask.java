/*
 * Refreshes the other-member blog list from the server. In the background it drops the cached
 * "other_blog" list and sends a blog list request for AppSettings.selectedItemId through
 * DatingApp. Back on the UI thread, it ends the refresh state of the activity's list view.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.OtherBlogActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class OtherBlogSyncTask extends AsyncTask<Void, Void, String[]> {
    final OtherBlogActivity activity;

    /**
     * The byte is ignored; this constructor only exposes the private one inside the package.
     */
    OtherBlogSyncTask(OtherBlogActivity otherBlogActivity, byte unused) {
        this(otherBlogActivity);
    }

    private OtherBlogSyncTask(OtherBlogActivity otherBlogActivity) {
        this.activity = otherBlogActivity;
    }

    @Override
    protected final String[] doInBackground(Void... params) {
        // The cached "other_blog" list is cleared before the request for the selected item is
        // sent.
        DatingApp.database.deleteListCache("other_blog");
        DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.listRequest(AppSettings.selectedItemId));
        // Nothing here waits for a reply, so onRefreshComplete follows the send, not the arrival
        // of new data.
        return null;
    }

    @Override
    protected final void onPostExecute(String[] result) {
        OtherBlogActivity.getBlogListView(this.activity).onRefreshComplete();
        super.onPostExecute(result);
    }
}
