/*
 * Sends the request built by blogRequests.viewMeRequest() through the app instance off the UI
 * thread; with no onPostExecute, nothing on screen changes when it finishes.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.BlogViewActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class BlogViewSyncTask extends AsyncTask<Void, Void, String[]> {

	private BlogViewSyncTask(BlogViewActivity activity) {
		this.activity = activity;
	}

	public BlogViewSyncTask(BlogViewActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.viewMeRequest());
		return null;
	}
	
	final BlogViewActivity activity;

}
