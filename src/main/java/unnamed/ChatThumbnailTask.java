/*
 * Checks one pending attachment id against the thumbnail cache off the UI thread, requesting the
 * thumbnail or advancing the queue, then refreshes the chat list on the UI thread.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.rentavik.dating.activity.ChatActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class ChatThumbnailTask extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		pendingId = params[0];

		Cursor cursor = DatingApp.database.queryImageCache(pendingId, "thumbnail");
		if (cursor.getCount() == 0) {
			cursor.close();
			// Uploading is set before the request, so ChatImageMessageHandler treats the reply as
			// a refresh and only clears the flag.
			ChatActivity.setUploading(activity, true);
			ChatActivity.requestThumbnail(activity, pendingId);
		} else {
			cursor.close();
			// thumbnail already stored, move on to the next pending id
			ChatActivity.getPendingIds(activity).remove(0);
			if (ChatActivity.getPendingIds(activity).size() > 0) {
				ChatActivity.processPendingCache(activity);
			}
		}
		return null;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		ChatActivity.refreshList(activity);
	}

	private ChatThumbnailTask(ChatActivity activity) {
		this.activity = activity;
	}

	public ChatThumbnailTask(ChatActivity activity, byte unused) {
		this(activity);
	}

	final ChatActivity activity;
	String pendingId = "";

}
