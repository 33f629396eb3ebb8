package unnamed;

import android.view.View;

final class NewBlogUpdateRunnable implements Runnable {
    final NewBlogFragment owner;

    NewBlogUpdateRunnable(NewBlogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        this.owner.adapter.notifyDataSetChanged();
        // The loading panel hides once the data has been applied.
        this.owner.loadingPanel.setVisibility(View.GONE);
    }
}
