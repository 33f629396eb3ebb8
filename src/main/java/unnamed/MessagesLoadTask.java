/*
 * First step of the messages refresh. The background step does nothing; on the UI thread the task
 * ends the pull indicator, resets the adapter and starts MessagesQueryTask.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.MessagesActivity;

public final class MessagesLoadTask extends AsyncTask<Void, Void, String[]>
{
	
	final MessagesActivity activity;
	
	private MessagesLoadTask(final MessagesActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	MessagesLoadTask(final MessagesActivity activity, final byte unused)
	{
		
		this(activity);
		
	}
	
	@Override
	protected final String[] doInBackground(Void... args)
	{
		
		return null;
		
	}
	
	@Override
	protected final void onPostExecute(String[] result)
	{
		
		MessagesActivity.getListView(activity).onRefreshComplete();
		
		super.onPostExecute(result);
		
		MessagesActivity.resetAdapter(activity);
		
		// The query task, and MessagesListTask after it, start only after resetAdapter has
		// returned.
		new MessagesQueryTask(activity, (byte) 0).execute();
		
	}
	
}
