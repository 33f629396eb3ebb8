/*
 * Marks delivered chat messages as read off the UI thread, then loads the messages into the chat
 * activity on the UI thread, so loading starts only after the marking is done.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.ChatActivity;

public final class ChatInitTask extends AsyncTask<Void, Void, String[]> {

	private ChatInitTask(ChatActivity activity) {
		this.activity = activity;
	}

	public ChatInitTask(ChatActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		ChatActivity.markDeliveredMessagesRead();
		return null;
	}
	
	protected void onPostExecute(String[] result) {	
		super.onPostExecute(result);
		ChatActivity.loadMessages(activity);
	}
	
	final ChatActivity activity;

}
