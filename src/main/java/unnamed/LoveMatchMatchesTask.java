/*
 * Turns a JSON match response into rows for the love-match grid. doInBackground parses params[0]
 * and publishes one HashMap per entry of the "match" array. onProgressUpdate appends each row to
 * the activity's match list and redraws it on the UI thread. onPostExecute redraws once more and,
 * for non-premium users, requests the badge list. Every map value is a String.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.LoveMatchActivity;

import java.util.HashMap;

public final class LoveMatchMatchesTask extends AsyncTask
{
	
	final LoveMatchActivity activity;
	
	public    LoveMatchMatchesTask(final LoveMatchActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	protected final Object doInBackground(Object[] params)
	{
		
		// The first parameter must be the response String, because it is cast here.
		return parseMatches((String) params[0]);
		
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		
		LoveMatchActivity.updateMatchList(activity);
		
		// For non-premium users the badge list is requested after every finished parse, including
		// one that produced no rows.
		if (!AppSettings.isPremium)
		{
			LoveMatchActivity.sendBadgeListRequest();
		}
		
	}
	
	@Override
	protected final void onProgressUpdate(Object[] values)
	{
		
		final HashMap[] rows = (HashMap[])values;
		
		super.onProgressUpdate(rows);
		
		// Only rows[0] is read, which matches parseMatches publishing exactly one map per call.
		LoveMatchActivity.getMatches(activity).add(rows[0]);
		
		LoveMatchActivity.updateMatchList(activity);
		
	}
	
	private String parseMatches(final String... responses)
	{
		
		try
		{
			final String result = responses[0];
			
			try
			{
				
				// The list is cleared before parsing, on the UI thread ahead of the first row and
				// with the grid redrawn, so a parse error leaves it empty or only partly filled.
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						LoveMatchActivity.getMatches(activity).clear();
						LoveMatchActivity.getAdapter(activity).notifyDataSetChanged();
					}
				});
				
				final JsonObjectWrapper json = new JsonObjectWrapper(result);
				
				final JsonArrayWrapper matches = json.getArray("match");
				System.out.println("ISI JA: "+matches.items.size());
				for (int i = 0; i < matches.items.size(); i++)
				{
					
					final HashMap map = new HashMap<String, String>();
					final JsonObjectWrapper match = matches.getObject(i);
					
					// Example: {"user_id":42,"age":25,"onactive":true,"onfav":false} becomes id
					// "42", age "25", onactive "1", onfav "0".
					final int id = match.getInt("user_id");
					final boolean onactive = match.getBoolean("onactive");
					final int age = match.getInt("age");
					final String avatar = match.getString("avatar");
					final boolean onfav = match.getBoolean("onfav");
					final String name = match.getString("display_name");
					
					map.put("id", Integer.toString(id));
					map.put("name", name);
					map.put("avatar", avatar);
					map.put("age", Integer.toString(age));
					
					if (onactive)
					{
						map.put("onactive", "1");
					} else map.put("onactive", "0");
					
					if (onfav)
					{
						map.put("onfav", "1");
					} else map.put("onfav", "0");
					
					// Rows arrive one at a time, so an exception on a later entry leaves the
					// earlier rows in the list.
					publishProgress(new HashMap[] { map });
					
				}
				
			} catch (final Exception e)
			{
				
				e.printStackTrace();
				
			}
			
		} catch (final Exception e)
		{
			
			e.printStackTrace();
			
		}
		
		// The return value is not used; onPostExecute reads the activity's list instead.
		return null;
		
	}
	
}
