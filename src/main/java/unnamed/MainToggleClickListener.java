/*
 * Click handler whose target depends on login state, checked again on every click: a logged-out
 * user goes to the login screen, anyone else to search.
 */
package unnamed;

import android.view.View;

import com.rentavik.dating.activity.MainActivity;

public final class MainToggleClickListener implements View.OnClickListener
{
	
	final MainActivity activity;
	
	public MainToggleClickListener(final MainActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onClick(View view)
	{
		
		if (MainActivity.isLoggedOut(activity))
		{
			
			MainActivity.openLoginScreen(activity);
			
		} else
		{
			
			MainActivity.openSearch(activity);
			
		}
		
	}
	
}
