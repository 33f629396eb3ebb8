/*
 * Deletes the cached "blog_detail" list in the background. Then, on the UI thread, it sends a
 * detail request for AppSettings.selectedBlogId and ends the pull-to-refresh animation.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.BlogDetailActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class BlogDetailLoadTask extends AsyncTask<Void, Void, String[]> {

	private BlogDetailLoadTask(BlogDetailActivity activity) {
		this.activity = activity;
	}

	BlogDetailLoadTask(BlogDetailActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		DatingApp.database.deleteListCache("blog_detail");
		
		return null;
	}
	
	protected void onPostExecute(String[] result) {	
		// The request is sent only after the cache delete has finished, because onPostExecute runs
		// after doInBackground returns.
		DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.detailRequest(AppSettings.selectedBlogId));
		BlogDetailActivity.getCommentListView(activity).onRefreshComplete();
		super.onPostExecute(result);
	}
	
	final BlogDetailActivity activity;

}
