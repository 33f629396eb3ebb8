/*
 * Sends the top request off the UI thread. The task returns nothing, and the reply reaches
 * TopFragment.onResponse.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

final class TopRequestTask extends AsyncTask<Void, Void, String[]>
  {
    final TopFragment fragment;

    TopRequestTask(TopFragment fragment)
    {
      this.fragment = fragment;
     }

    @Override
    protected final String[] doInBackground(Void... params) {
      DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.topRequest());
      return null;
    }
  }
