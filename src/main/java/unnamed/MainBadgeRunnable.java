/*
 * Updates the unread-message badge on the main screen. The count is always written as text, but
 * the view is shown only for positive counts.
 */
package unnamed;

import android.view.View;

import com.rentavik.dating.activity.MainActivity;

public final class MainBadgeRunnable implements Runnable
{
	
	final MainActivity activity;
	final int count;
	
	public MainBadgeRunnable(final MainActivity activity,
			final int count)
	{
		
		this.activity = activity;
		this.count = count;
		
	}
	
	@Override
	public final void run()
	{
		
		MainActivity.getTotalMessageView(activity).setText("" + count);
		
		// Example: count 0 sets the text "0" but hides the badge; count 3 shows "3".
		if (count > 0)
		{
			
			MainActivity.getTotalMessageView(activity)
			.setVisibility(View.VISIBLE);
			
		} else
		{
			
			MainActivity.getTotalMessageView(activity).setVisibility(View.GONE);
			
		}
		
	}
	
}
