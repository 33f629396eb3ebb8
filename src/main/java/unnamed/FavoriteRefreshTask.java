/*
 * Handles a favorites pull-to-refresh: it drops the cached "fav" list, sends a new favorites
 * request, and then ends the grid's refresh indicator.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

final class FavoriteRefreshTask extends AsyncTask<Void, Void, String[]> {
    final FavouriteFragment owner;

    private FavoriteRefreshTask(FavouriteFragment fragment) {
        this.owner = fragment;
    }

    FavoriteRefreshTask(FavouriteFragment fragment, byte marker) {
        this(fragment);
    }

    @Override
    protected final String[] doInBackground(Void[] params) {
        DatingApp.database.deleteListCache("fav");
        DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.favoriteListRequest());
        return null;
    }

    @Override
    protected final void onPostExecute(String[] result) {
        // This runs once the request has been sent, not when the reply arrives.
        this.owner.gridView.onRefreshComplete();
        super.onPostExecute(result);
    }
}
