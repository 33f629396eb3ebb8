/*
 * Sends the request built by blogRequests.myRequest() through the app instance off the UI thread;
 * with no onPostExecute, nothing on screen changes when it finishes.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.BlogActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class BlogBackgroundSyncTask extends AsyncTask<Void, Void, String[]> {

	private BlogBackgroundSyncTask(BlogActivity activity) {
		this.activity = activity;
	}

	public BlogBackgroundSyncTask(BlogActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.myRequest());
		return null;
	}
	
	final BlogActivity activity;

}
