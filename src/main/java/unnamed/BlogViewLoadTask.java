/*
 * Parses a blog-views JSON response off the UI thread and feeds its entries one at a time into the
 * activity's list. Each object in "blogs" becomes a string map published as progress.
 * onProgressUpdate appends it and posts a refresh, and onPostExecute posts one more only when the
 * list is empty.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.BlogViewActivity;

import java.util.HashMap;

public final class BlogViewLoadTask extends AsyncTask<String, HashMap<String, String>, String> {

	@Override
	protected String doInBackground(String... args) {
		return parseBlogViews(args);
	}

	@Override
	protected void onPostExecute(String result) {
		if (BlogViewActivity.getBlogList(activity).size() == 0) {
			BlogViewActivity.postRefresh(activity);
		}
	}

	@Override
	protected void onProgressUpdate(HashMap<String, String>... progress) {
		super.onProgressUpdate(progress);
		BlogViewActivity.getBlogList(activity).add(progress[0]);
		BlogViewActivity.postRefresh(activity);
	}

	/**
	 * Only args[0] is read. A missing argument, or a parse that throws, reaches the outer catch
	 * before any clear; later failures reach the inner one. Returns null in every case.
	 */
	private String parseBlogViews(String... args) {
		try {
			JsonObjectWrapper responseObj = new JsonObjectWrapper(args[0]);
			try {
				JsonArrayWrapper blogArray = responseObj.getArray("blogs");
				// Cleared only after the response and array are read; if either throws, the
				// previous entries stay. The clear runs on the UI thread, ahead of the first entry
				// and with the list redrawn.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						BlogViewActivity.getBlogList(activity).clear();
						BlogViewActivity.getAdapter(activity).notifyDataSetChanged();
					}
				});
				// The size is read once; if reading an entry throws, the loop stops and the
				// entries already published stay.
				for (int i = 0, len = blogArray.items.size(); i < len; i++) {
					HashMap<String, String> blogItem = new HashMap<String, String>();
					JsonObjectWrapper blogObject = blogArray.getObject(i);
					int blogId = blogObject.getInt("id");
					int userId = blogObject.getInt("userid");
					String title = blogObject.getString("title");
					long tick = blogObject.getLong("tick");
					String avatarId = blogObject.getString("avatar");
					String name = blogObject.getString("displayname");

					String lastAction = DateUtils.timeAgo(tick);

					// "id" is the author's user id and "blog_id" the blog's id, the same keys
					// BlogListLoadTask uses.
					blogItem.put("id", Integer.toString(userId));
					blogItem.put("blog_id", Integer.toString(blogId));
					System.out.println("AVATAR: " + avatarId);
					blogItem.put("avatar", avatarId);
					blogItem.put("name", name);
					blogItem.put("lastAction", lastAction);
					blogItem.put("title", title);
					publishProgress(blogItem);
				}
			} catch (Exception jsonExc) {
				jsonExc.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private BlogViewLoadTask(BlogViewActivity activity) {
		this.activity = activity;
	}

	public BlogViewLoadTask(BlogViewActivity activity, byte unused) {
		this(activity);
	}

	final BlogViewActivity activity;

}
