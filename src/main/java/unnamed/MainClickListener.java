/*
 * Click listener that opens or closes the main screen's slide menu through
 * MainActivity.toggleMenu; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.rentavik.dating.activity.MainActivity;

public final class MainClickListener implements View.OnClickListener
{
	
	final MainActivity activity;
	
	public MainClickListener(final MainActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onClick(View view)
	{
		
		MainActivity.toggleMenu(activity);
		
	}
	
}
