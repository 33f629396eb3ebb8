/*
 * Runs a manual refresh of the top list. It drops the "top" cache, replaces the fragment's packet
 * filter, sends the top request, and then marks the list refresh complete.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

final class TopRefreshTask extends AsyncTask<Void, Void, String[]> {
    final TopFragment fragment;

    TopRefreshTask(TopFragment fragment) { this.fragment = fragment; }

    @Override
    protected final String[] doInBackground(Void... params) {
      DatingApp.database.deleteListCache("top");
      // unregister runs first, so the old filter is removed while it is still referenced.
      fragment.unregister();
      fragment.register();

      DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.topRequest());
      return null;
    }

    @Override
    protected final void onPostExecute(String[] result) {
      // Runs once the request is sent, not when the reply arrives.
      this.fragment.listView.onRefreshComplete();
      super.onPostExecute(result);
    }
  }
