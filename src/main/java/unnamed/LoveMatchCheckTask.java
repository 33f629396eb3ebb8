/*
 * Sends the love request to the server off the UI thread, through the shared DatingApp instance
 * and its socialRequests builder. The task returns null and has no post-execute step.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.LoveMatchActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class LoveMatchCheckTask extends AsyncTask<Void, Void, String[]>
{
	
	final LoveMatchActivity activity;
	
	private LoveMatchCheckTask(final LoveMatchActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	/**
	 * The byte argument is ignored; this overload only forwards to the private constructor.
	 */
	public LoveMatchCheckTask(final LoveMatchActivity activity, final byte unused)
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
	
}
