package unnamed;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class HelloRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final HelloFragment owner;

    HelloRefreshListener(HelloFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
        // The static cacheKey is cleared before the new request is sent.
        HelloFragment.cacheKey = "";
        new HelloRefreshTask(this.owner, (byte) 0).execute(new Void[0]);
    }
}
