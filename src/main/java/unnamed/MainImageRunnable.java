/*
 * Loads the image at the stored URL into the main screen's profile view through the shared
 * DatingApp.imageLoader. It touches a view, so it must run on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class MainImageRunnable implements Runnable
{
	
	final MainActivity activity;
	final String url;
	
	public MainImageRunnable(final MainActivity activity,
			final String url)
	{
		
		this.activity = activity;
		this.url = url;
		
	}
	
	@Override
	public final void run()
	{
		
		DatingApp.imageLoader.displayImage(url,
				MainActivity.getMyProfileView(activity));
		
	}
	
}
