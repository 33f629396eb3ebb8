/*
 * Parses a blog-comments JSON response off the UI thread and delivers its comments to the activity
 * one at a time. Each object in "comments" becomes a string map published as progress.
 * onProgressUpdate appends it and posts a refresh, and onPostExecute posts one more only when the
 * list is empty.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.CommentBlogActivity;

import java.util.HashMap;

public final class CommentBlogLoadTask extends AsyncTask<String, HashMap<String, String>, String> {

	@Override
	protected String doInBackground(String... args) {
		return parseComments(args);
	}

	@Override
	protected void onPostExecute(String result) {
		if (CommentBlogActivity.getCommentList(activity).size() == 0) {
			CommentBlogActivity.postRefresh(activity);
		}
	}

	@Override
	protected void onProgressUpdate(HashMap<String, String>... progress) {
		super.onProgressUpdate(progress);
		// Runs on the UI thread in publish order; only progress[0] is read, because each
		// publishProgress passes one map.
		CommentBlogActivity.getCommentList(activity).add(progress[0]);
		CommentBlogActivity.postRefresh(activity);
	}

	/**
	 * Only args[0] is read. A missing argument, or a parse that throws, reaches the outer catch
	 * before the list is cleared; later failures reach the inner one. Returns null in every case.
	 */
	private String parseComments(String... args) {
		try {
			JsonObjectWrapper responseObj = new JsonObjectWrapper(args[0]);
			try {
				JsonArrayWrapper commentArray = responseObj.getArray("comments");
				// Cleared only after the response and array are read; if either throws, the old
				// comments stay. The clear runs on the UI thread, ahead of the first comment and with
				// the list redrawn.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						CommentBlogActivity.getCommentList(activity).clear();
						CommentBlogActivity.getAdapter(activity).notifyDataSetChanged();
					}
				});
				for (int i = 0, len = commentArray.items.size(); i < len; i++) {
					HashMap<String, String> commentItem = new HashMap<String, String>();
					JsonObjectWrapper commentObject = commentArray.getObject(i);
					int userId = commentObject.getInt("userid");
					// The comment's "id" is stored under "blog_id" and "userid" under "id", the
					// keys the blog lists use.
					int blogId = commentObject.getInt("id");
					String comment = commentObject.getString("comment");
					long tick = commentObject.getLong("tick");
					String avatarId = commentObject.getString("avatar");
					String displayName = commentObject.getString("displayname");

					String lastAction = DateUtils.timeAgo(tick);

					commentItem.put("id", Integer.toString(userId));
					commentItem.put("avatar", avatarId);
					commentItem.put("name", displayName);
					commentItem.put("lastAction", lastAction);
					commentItem.put("comment", comment);
					commentItem.put("blog_id", Integer.toString(blogId));
					publishProgress(commentItem);
				}
			} catch (Exception jsonExc) {
				jsonExc.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private CommentBlogLoadTask(CommentBlogActivity activity) {
		this.activity = activity;
	}

	public CommentBlogLoadTask(CommentBlogActivity activity, byte unused) {
		this(activity);
	}

	final CommentBlogActivity activity;

}
