/*
 * Shows the promote dialog on the main activity when run. As a Runnable it can be posted for later
 * or from another thread.
 */
package unnamed;

import com.rentavik.dating.activity.MainActivity;

public final class MainRunnable implements Runnable
{
	
	final MainActivity activity;
	
	public MainRunnable(final MainActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void run()
	{
		
		MainActivity.showPromoteDialog(activity);
		
	}
	
}
