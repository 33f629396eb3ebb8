/*
 * Builds one ImageRecord per chat partner from the local chat_message table. doInBackground first
 * collects every positive from_id and destination_id into the activity's partner-id list. For each
 * id it then reads the newest message involving that id, counts unread rows and adds the record to
 * the activity's items. onPostExecute passes those items to MessagesListTask, and both activity
 * lists are only appended to here.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.rentavik.dating.activity.MessagesActivity;
import com.rentavik.dating.fundate.DatingApp;

import java.util.List;

public final class MessagesQueryTask extends AsyncTask<Void, Void, String[]>
{
	
	final MessagesActivity activity;
	
	private MessagesQueryTask(final MessagesActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	public MessagesQueryTask(final MessagesActivity activity, final byte unused)
	{
		
		this(activity);
		
	}
	
	@Override
	protected final String[] doInBackground(Void... args)
	{
		
		// UNION merges the two id columns and drops duplicates; for example, from_ids {3,7} and
		// destination_ids {7,9} give partners 3, 7, 9, in that order.
		final Cursor ids = DatingApp.database.database
		                   .rawQuery(
		                           "select from_id "
		                           + " from (Select distinct from_id from chat_message where from_id>0 UNION Select distinct destination_id from chat_message where destination_id>0) t4 order by from_id asc",
		                           null);
		
		if (ids != null) ids.moveToFirst();
		
		if (ids.getCount() > 0)
		{
			
			do
			{
				
				MessagesActivity.getPartnerIds(activity)
				.add(ids.getInt(0));
				
			} while (ids.moveToNext());
			
		}
		ids.close();
		
		if (MessagesActivity.getPartnerIds(activity).size() > 0)
		{
			
			for (int i = 0; i < MessagesActivity.getPartnerIds(activity).size(); i++)
			{
				System.out.println("AAA: "+MessagesActivity.getPartnerIds(activity).get(i));
				// "created_time desc LIMIT 1" is used as the ORDER BY clause, so only the newest
				// message sent by or to this id comes back.
				final Cursor cursor = DatingApp.database.database.query(
				                              "chat_message", new String[] {
				                                      "message_id", "message",
				                                      "attach_id",
				                                      "destination_id",
				                                      "from_id", "status",
				                                      "created_time",
				                                      "avatar_id",
				                                      "display_name" },
				                              "from_id="
				                              + MessagesActivity.getPartnerIds(activity)
				                              .get(i)
				                              + " OR destination_id="
				                              + MessagesActivity.getPartnerIds(activity)
				                              .get(i), null, null, null,
				                              "created_time desc LIMIT 1");
				
				if (cursor != null) cursor.moveToFirst();
				
				if (cursor.getCount() > 0)
				{
					
					final ImageRecord image = new ImageRecord();
					
					// Column indexes follow the projection above: 1 is message, 3 is
					// destination_id, 4 is from_id, 7 is avatar_id and 8 is display_name.
					image.lastMessage = cursor.getString(1);
					// Here destinationId reads destination_id and fromId reads from_id. The crossed
					// assignments below then store from_id in image.fromId and destination_id in
					// image.destinationId, as MessagesListTask reads them.
					final int destinationId = cursor.getInt(3);
					final int fromId = cursor.getInt(4);
					final String url = cursor.getString(7);
					image.destinationId = destinationId;
					image.fromId = fromId;
					image.displayName = cursor.getString(8);
					
					// count of messages from this sender that are not yet read
					final Cursor unread = DatingApp.database.database
					                  .rawQuery(
					                          "select message_id from chat_message where status<>4 AND from_id="
					                          + cursor.getInt(4)
					                          + " AND from_id> 0", null);
					// The count is keyed on the newest row's from_id rather than on the partner
					// id, and only status 4 is excluded.
					image.unreadCount = unread.getCount();
					unread.close();
					
					// A blank avatar sends an openTabRequest, using destination_id when it is
					// positive and from_id otherwise. The record gets no avatar in this pass but
					// is still added.
					if (MediaUtils.isBlank(url))
					{
						
						if (destinationId > 0)
						{
							
							DatingApp.getInstance().send(DatingApp
							                             .getInstance()
							                             .messageRequests
							                             .openTabRequest(destinationId));
							
						} else if (fromId > 0)
						{
							
							DatingApp.getInstance().send(DatingApp
							                             .getInstance()
							                             .messageRequests
							                             .openTabRequest(fromId));
							
						}
						
					} else
					{
						
						image.avatar = cursor.getString(7);
						
					}
					
					MessagesActivity.getItems(activity).add(image);
					
				}
				cursor.close();
				
			}
			
		}
		
		return null;
		
	}
	
	@Override
	protected final void onPostExecute(String[] result)
	{
		
		super.onPostExecute(result);
		
		new MessagesListTask(activity, (byte) 0).execute(new List[] { MessagesActivity.getItems(activity) });
		
	}
	
}
