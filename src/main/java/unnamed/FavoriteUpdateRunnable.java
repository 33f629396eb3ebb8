/*
 * Runs on the UI thread to redraw the favorites grid from its items and hide the loading
 * indicator.
 */
package unnamed;

final class FavoriteUpdateRunnable implements Runnable {
    final FavouriteFragment owner;

    FavoriteUpdateRunnable(FavouriteFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        this.owner.adapter.notifyDataSetChanged();
        FavouriteFragment.hideLoading(this.owner);
    }
}
