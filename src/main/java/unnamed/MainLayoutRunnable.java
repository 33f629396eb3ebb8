/*
 * Switches the main screen from splash to content: it hides the splash panel and shows the pager,
 * menu, slide-menu button and search button. It then sets up the view pager before setting up its
 * page listener.
 */
package unnamed;

import android.view.View;

import com.rentavik.dating.activity.MainActivity;

public final class MainLayoutRunnable implements Runnable
{
	
	final MainActivity activity;
	
	public MainLayoutRunnable(final MainActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void run()
	{
		
		MainActivity.getSplashPanel(activity).setVisibility(View.GONE);
		MainActivity.getViewPagerPanel(activity).setVisibility(
				View.VISIBLE);
		MainActivity.getMenuPanel(activity).setVisibility(View.VISIBLE);
		MainActivity.getSlideMenuButton(activity).setVisibility(
				View.VISIBLE);
		MainActivity.getSearchButton(activity).setVisibility(View.VISIBLE);
		
		MainActivity.setupViewPager(activity);
		MainActivity.setupPageListener(activity);
		
	}
	
}
