package unnamed;

import com.rentavik.dating.activity.MainActivity;

/**
 * Shows the promote dialog when posted.
 */
public final class MainPromoteRunnable implements Runnable
{
	
	final MainActivity activity;
	
	public MainPromoteRunnable(final MainActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void run()
	{
		
		MainActivity.showPromoteDialog(activity);
		
	}
	
}
