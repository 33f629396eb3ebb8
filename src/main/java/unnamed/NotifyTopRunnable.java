/*
 * Refreshes the top list adapter and hides the loading panel. It touches views, so it is posted
 * through runOnUiThread.
 */
package unnamed;

import android.view.View;

final class NotifyTopRunnable implements Runnable
  {
    final TopFragment fragment;

    NotifyTopRunnable(TopFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public final void run()
    {
      this.fragment.adapter.notifyDataSetChanged();
      this.fragment.loadingPanel.setVisibility(View.GONE);
    }
  }
