package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

/**
 * Sends the recommended request off the UI thread. The reply arrives through
 * RecommendedFragment.onPacket, not through this task.
 */
final class RecommendedRefreshTask extends AsyncTask<Void, Void, String[]> {
    final RecommendedFragment fragment;

    RecommendedRefreshTask(RecommendedFragment paramRecommendedFragment) { this.fragment = paramRecommendedFragment; }

    @Override
    protected final String[] doInBackground(Void... paramArrayOfVoid) {
      DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.recommendRequest());
      return null;
    }
  }
