package unnamed;

import android.view.View;

final class HelloUpdateRunnable implements Runnable {
    final HelloFragment owner;

    HelloUpdateRunnable(HelloFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        this.owner.adapter.notifyDataSetChanged();
        // GONE hides the panel and frees its layout space.
        this.owner.loadingPanel.setVisibility(View.GONE);
    }
}
