package unnamed;

final class NewBlogUpdateRunnable implements Runnable {
    final NewBlogFragment owner;

    NewBlogUpdateRunnable(NewBlogFragment fragment) {
        this.owner = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.adapter.notifyDataSetChanged();
        // 8 is View.GONE, so the loading panel hides once the data has been applied.
        this.owner.loadingPanel.setVisibility(8);
    }
}
