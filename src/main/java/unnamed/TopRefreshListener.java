/*
 * On a pull-to-refresh gesture, starts a TopRefreshTask for the fragment. That task ends the
 * refresh indicator when it finishes.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class TopRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TopFragment fragment;

    TopRefreshListener(TopFragment fragment){ this.fragment = fragment; }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
      new TopRefreshTask(this.fragment).execute(new Void[0]);
    }
  }
