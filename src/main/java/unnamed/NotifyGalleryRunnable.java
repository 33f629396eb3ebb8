/*
 * Refreshes the fragment's gallery adapter and hides its loading panel. It touches views, so it is
 * posted through runOnUiThread.
 */
package unnamed;

import android.view.View;

final class NotifyGalleryRunnable implements Runnable
  {
    final RecommendedFragment fragment;

    NotifyGalleryRunnable(RecommendedFragment fragment){this.fragment = fragment;}

    @Override
    public final void run()
    {
      this.fragment.galleryAdapter.notifyDataSetChanged();
      this.fragment.loadingPanel.setVisibility(View.GONE);
    }
  }
