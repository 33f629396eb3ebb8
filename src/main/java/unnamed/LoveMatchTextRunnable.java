/*
 * Shows the captured text as a toast on the love-match activity. Because it is a Runnable, it can
 * be handed to runOnUiThread or a Handler.
 */
package unnamed;

import com.rentavik.dating.activity.LoveMatchActivity;

public final class LoveMatchTextRunnable implements Runnable
{
	
	final LoveMatchActivity activity;
	final String text;
	
	public LoveMatchTextRunnable(final LoveMatchActivity activity,
			final String text)
	{
		
		this.activity = activity;
		this.text = text;
		
	}
	
	@Override
	public final void run()
	{
		
		LoveMatchActivity.showToast(activity, text);
		
	}
	
}
