package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

/**
 * Sends the recommended request off the UI thread. The reply arrives through
 * RecommendedFragment.onResponse, not through this task.
 */
final class RecommendedRefreshTask extends AsyncTask<Void, Void, String[]> {
    final RecommendedFragment fragment;

    RecommendedRefreshTask(RecommendedFragment fragment) { this.fragment = fragment; }

    @Override
    protected final String[] doInBackground(Void... params) {
      DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.recommendRequest());
      return null;
    }
  }
