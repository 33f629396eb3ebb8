/*
 * Sends the request built by blogRequests.myRequest() off the UI thread, then on the UI thread
 * ends the pull-to-refresh on the blog list view.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.BlogActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class BlogSyncTask extends AsyncTask<Void, Void, String[]> {

	private BlogSyncTask(BlogActivity activity) {
		this.activity = activity;
	}

	BlogSyncTask(BlogActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected void onPostExecute(String[] result) {
		// The animation stops once send has returned; nothing in this task waits for a reply.
		BlogActivity.getListView(activity).onRefreshComplete();
		super.onPostExecute(result);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.myRequest());
		return null;
	}
	
	final BlogActivity activity;

}
