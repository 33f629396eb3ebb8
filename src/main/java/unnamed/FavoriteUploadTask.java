/*
 * Sends a favorites-list request from a background thread and returns null, leaving the cached
 * "fav" list untouched.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

final class FavoriteUploadTask extends AsyncTask<Void, Void, String[]> {
    final FavouriteFragment owner;

    private FavoriteUploadTask(FavouriteFragment fragment) {
        this.owner = fragment;
    }

    FavoriteUploadTask(FavouriteFragment fragment, byte marker) {
        this(fragment);
    }

    @Override
    protected final String[] doInBackground(Void[] params) {
        DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.favoriteListRequest());
        return null;
    }
}
