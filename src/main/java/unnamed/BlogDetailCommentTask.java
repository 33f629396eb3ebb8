/*
 * Parses a blog-detail response off the UI thread. Back on the UI thread it updates the views,
 * scrolls one row when the activity is in its loaded mode, and updates edit mode.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.BlogDetailActivity;

public final class BlogDetailCommentTask extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... args) {
		return loadBlogDetail(args);
	}
	
	@Override
	protected void onPostExecute(String result) {
		BlogDetailActivity.updateViews(activity);
		
		if (BlogDetailActivity.getMode(activity) == BlogDetailActivity.getModeLoaded(activity)) {
			activity.runOnUiThread(new BlogDetailScrollRunnable(activity));
		}
		BlogDetailActivity.updateEditMode(activity);
	}
	
	private String loadBlogDetail(String... args) {
		try {
			// Only args[0] is read; any exception, a missing argument included, is printed and
			// swallowed, so onPostExecute still runs.
			BlogDetailActivity.parseResponse(activity, args[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public BlogDetailCommentTask(BlogDetailActivity activity) {
		this.activity = activity;
	}

	final BlogDetailActivity activity;

}
