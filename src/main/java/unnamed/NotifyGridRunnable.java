/*
 * Refreshes the fragment's grid adapter and hides its loading panel. It touches views, so it is
 * posted through runOnUiThread.
 */
package unnamed;

import android.view.View;

final class NotifyGridRunnable implements Runnable
  {
    final RecommendedFragment fragment;

    NotifyGridRunnable(RecommendedFragment fragment){this.fragment = fragment;}

    @Override
    public final void run()
    {
      this.fragment.gridAdapter.notifyDataSetChanged();
      this.fragment.loadingPanel.setVisibility(View.GONE);
    }
  }
