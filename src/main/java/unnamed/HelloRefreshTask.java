/*
 * Handles a hello pull-to-refresh in the background: it deletes the cached list, replaces the
 * fragment's packet subscription, and sends a new hello request before the refresh indicator is
 * ended.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

final class HelloRefreshTask extends AsyncTask<Void, Void, String[]> {
    final HelloFragment owner;

    private HelloRefreshTask(HelloFragment fragment) {
        this.owner = fragment;
    }

    HelloRefreshTask(HelloFragment fragment, byte marker) {
        this(fragment);
    }

    @Override
    protected final String[] doInBackground(Void[] params) {
        DatingApp.database.deleteListCache("hello");
        // Unregistering first keeps a single subscription in place for the new request's reply.
        this.owner.unregister();
        this.owner.register();
        DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.helloRequest());
        return null;
    }

    @Override
    protected final void onPostExecute(String[] result) {
        this.owner.gridView.onRefreshComplete();
        super.onPostExecute(result);
    }
}
