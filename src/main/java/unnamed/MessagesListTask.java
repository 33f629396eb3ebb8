/*
 * Last step of the messages refresh. It turns the ImageRecord list from MessagesQueryTask into one
 * string map per conversation and publishes each map as soon as it is built. onProgressUpdate
 * appends the row to the activity's sender list and redraws it on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.MessagesActivity;

import java.util.HashMap;
import java.util.List;

public final class MessagesListTask extends AsyncTask
{
	
	final MessagesActivity activity;
	
	private MessagesListTask(final MessagesActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	MessagesListTask(final MessagesActivity activity, final byte unused)
	{
		
		this(activity);
		
	}
	
	@Override
	protected final Object doInBackground(Object[] params)
	{
		
		// params[0] must be a List whose elements are ImageRecord; each element is cast again for
		// every field read.
		final List[] records = (List[])params;
		
		for (int i = 0; i < records[0].size(); i++)
		{
			
			final HashMap map = new HashMap<String, String>();
			final String link = ((ImageRecord)records[0].get(i)).avatar;
			final String name = ((ImageRecord)records[0].get(i)).displayName;
			final String message = ((ImageRecord)records[0].get(i)).lastMessage;
			final int total = ((ImageRecord)records[0].get(i)).unreadCount;
			// fromId holds the sender id, destinationId the destination id, unreadCount the unread
			// count, lastMessage the last message.
			final int from = ((ImageRecord)records[0].get(i)).fromId;
			final int dest = ((ImageRecord)records[0].get(i)).destinationId;
			
			// Map keys are destid, fromid, avatar, name, totalmsg and friend_msg, with the int
			// fields written as decimal text.
			map.put("destid", Integer.toString(dest));
			map.put("fromid", Integer.toString(from));
			
			System.out.println("AVATAR DISPLAY: " + link);
			map.put("avatar", link);
			
			map.put("name", name);
			map.put("totalmsg", Integer.toString(total));
			map.put("friend_msg", message);
			
			publishProgress(new HashMap[] { map });
			
		}
		
		return null;
		
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		
		// With no rows, onProgressUpdate never ran, so this is the only refreshOnUi call for an
		// empty result.
		if (MessagesActivity.getSenders(activity).size() == 0)
		{
			
			MessagesActivity.refreshOnUi(activity);
			
		}
		
	}
	
	@Override
	protected final void onProgressUpdate(Object[] values)
	{
		
		final HashMap[] rows = (HashMap[])values;
		
		super.onProgressUpdate(rows);
		
		MessagesActivity.getSenders(activity).add(rows[0]);
		MessagesActivity.refreshOnUi(activity);
		
	}
	
}
