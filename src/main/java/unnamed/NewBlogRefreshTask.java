/*
 * Handles a new-blog pull-to-refresh in the background: it deletes the cached "new" list, replaces
 * the fragment's subscription, and sends a new request. onPostExecute then ends the refresh
 * indicator.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

final class NewBlogRefreshTask extends AsyncTask<Void, Void, String[]> {
    final NewBlogFragment owner;

    private NewBlogRefreshTask(NewBlogFragment fragment) {
        this.owner = fragment;
    }

    NewBlogRefreshTask(NewBlogFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    protected final String[] doInBackground(Void[] params) {
        DatingApp.database.deleteListCache("new");
        this.owner.unregister();
        this.owner.register();
        DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.newRequest());
        return null;
    }

    @Override
    protected final void onPostExecute(String[] result) {
        // The indicator ends once the request has been sent, before any reply is parsed.
        this.owner.listView.onRefreshComplete();
        super.onPostExecute(result);
    }
}
