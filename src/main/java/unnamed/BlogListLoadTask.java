/*
 * Parses a blog-list JSON response off the UI thread and streams each entry into the blog
 * activity. Each object in "blogs" becomes a string map published as progress; onProgressUpdate
 * appends it and refreshes the list. onPostExecute refreshes once more only when no entry arrived.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.BlogActivity;

import java.util.HashMap;

public final class BlogListLoadTask extends AsyncTask<String, HashMap<String, String>, String> {

	@Override
	protected String doInBackground(String... args) {
		return parseBlogList(args);
	}

	protected void onProgressUpdate(HashMap<String, String>... progress) {
		super.onProgressUpdate(progress);
		// Runs on the UI thread in publish order; only progress[0] is read, because each
		// publishProgress passes a single map.
		BlogActivity.getBlogItems(activity).add(progress[0]);
		BlogActivity.refreshBlogList(activity);
	}

	protected void onPostExecute(String result) {
		// With no blogs, no progress update ever ran, so this refresh is the one that hides the
		// loading panel.
		if (BlogActivity.getBlogItems(activity).size() == 0) {
			BlogActivity.refreshBlogList(activity);
		}
	}

	/**
	 * Only args[0] is read. A missing argument lands in the outer catch and every later failure in
	 * the inner one; the result is null in every case.
	 */
	private String parseBlogList(String... args) {
		try {
			String response = args[0];
			try {
				// Old entries are dropped before parsing, on the UI thread ahead of the first entry
				// and with the list redrawn, so a response that fails to parse leaves the list empty.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						BlogActivity.getBlogItems(activity).clear();
						BlogActivity.getBlogAdapter(activity).notifyDataSetChanged();
					}
				});
				JsonArrayWrapper blogArray = new JsonObjectWrapper(response).getArray("blogs");
				// The size is read once; if reading any entry throws, the loop stops and the
				// entries already published stay in the list.
				for (int i = 0, len = blogArray.items.size(); i < len; i++) {
					HashMap<String, String> blogItem = new HashMap<String, String>();
					JsonObjectWrapper blogObject = blogArray.getObject(i);
					int loveAmount = blogObject.getInt("fav");
					String title = blogObject.getString("title");
					long tick = blogObject.getLong("tick");
					int blogId = blogObject.getInt("id");
					int userId = blogObject.getInt("userid");
					int viewAmount = blogObject.getInt("view");
					String avatarId = blogObject.getString("avatar");
					int commentAmount = blogObject.getInt("comments");
					String name = blogObject.getString("displayname");

					// "blog_id" holds the blog's id and "id" the author's user id; numbers are
					// stored as decimal strings.
					blogItem.put("blog_id", Integer.toString(blogId));
					blogItem.put("id", Integer.toString(userId));
					blogItem.put("avatar", avatarId);
					blogItem.put("comment", Integer.toString(commentAmount));
					blogItem.put("love", Integer.toString(loveAmount));
					blogItem.put("view", Integer.toString(viewAmount));
					blogItem.put("title", title);
					blogItem.put("lastAction", DateUtils.timeAgo(tick));
					blogItem.put("title", title);
					blogItem.put("name", name);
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

	public BlogListLoadTask(BlogActivity activity) {
		this.activity = activity;
	}

	final BlogActivity activity;

}
