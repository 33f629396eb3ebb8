/*
 * Pull-to-refresh worker for the love-match grid. It sends the love request in the background,
 * then, on the UI thread, ends the grid's refreshing state; the request's response is not handled
 * here.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.LoveMatchActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class LoveMatchLoadTask extends AsyncTask<Void, Void, String[]>
{
	
	final LoveMatchActivity activity;
	
	private LoveMatchLoadTask(final LoveMatchActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	LoveMatchLoadTask(final LoveMatchActivity activity, final byte unused)
	{
		
		this(activity);
		
	}
	
	@Override
	protected final String[] doInBackground(Void... args)
	{
		
		DatingApp.getInstance().send(
		                             DatingApp.getInstance().socialRequests
		                             .loveRequest());
		
		return null;
		
	}
	
	@Override
	protected final void onPostExecute(String[] result)
	{
		
		// Stops the pull indicator once the send call has returned; the outcome of the send is not
		// checked.
		LoveMatchActivity.getGridView(activity).onRefreshComplete();
		
		super.onPostExecute(result);
		
	}
	
}
