package unnamed;

final class HelloUpdateRunnable implements Runnable {
    final HelloFragment owner;

    HelloUpdateRunnable(HelloFragment fragment) {
        this.owner = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.adapter.notifyDataSetChanged();
        // 8 is View.GONE, which hides the panel and frees its layout space.
        this.owner.loadingPanel.setVisibility(8);
    }
}
