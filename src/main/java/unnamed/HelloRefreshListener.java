package unnamed;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class HelloRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final HelloFragment owner;

    HelloRefreshListener(HelloFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // The static cacheTime is cleared before the new request is sent.
        HelloFragment.cacheTime = "";
        new HelloRefreshTask(this.owner, (byte) 0).execute(new Void[0]);
    }
}
