/*
 * Logs a marker, redraws the messages list from its adapter and hides the loading panel. It
 * touches views, so it must run on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.MessagesActivity;

public final class MessagesRefreshRunnable implements Runnable
{
	
	final MessagesActivity activity;
	
	public MessagesRefreshRunnable(final MessagesActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void run()
	{
		
		System.out.println("REFRESH");
		MessagesActivity.getAdapter(activity).notifyDataSetChanged();
		MessagesActivity.hideLoadingPanel(activity);
		
	}
	
}
