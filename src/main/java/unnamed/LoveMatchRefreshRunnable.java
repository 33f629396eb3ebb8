/*
 * Redraws the love-match grid from its adapter and hides the loading panel. It touches views, so
 * it must run on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.LoveMatchActivity;

public final class LoveMatchRefreshRunnable implements Runnable
{
	
	final LoveMatchActivity activity;
	
	public LoveMatchRefreshRunnable(final LoveMatchActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void run()
	{
		
		LoveMatchActivity.getAdapter(activity).notifyDataSetChanged();
		LoveMatchActivity.hideLoadingPanel(activity);
		
	}
	
}
