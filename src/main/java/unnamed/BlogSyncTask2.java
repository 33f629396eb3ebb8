package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.OtherBlogActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class BlogSyncTask2 extends AsyncTask<Void, Void, String[]> {
    final OtherBlogActivity activity;

    /**
     * The byte is ignored; this constructor only exposes the private one inside the package.
     */
    BlogSyncTask2(OtherBlogActivity otherBlogActivity, byte b) {
        this(otherBlogActivity);
    }

    private BlogSyncTask2(OtherBlogActivity otherBlogActivity) {
        super();
        this.activity = otherBlogActivity;
    }

    @Override
    protected final String[] doInBackground(Void... params) {
        // The cached "other_blog" list is cleared before the request for the selected item is
        // sent.
        DatingApp.database.deleteListCache("other_blog");
        DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.listRequest(AppSettings.selectedItemId));
        return null;
    }

    @Override
    protected final void onPostExecute(String[] strArr) {
        OtherBlogActivity.getBlogListView(this.activity).onRefreshComplete();
        super.onPostExecute(strArr);
    }
}
