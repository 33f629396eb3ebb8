/*
 * Exit button handler. In this order, it closes the dialog, sets a fade transition, finishes the
 * main activity and then calls its exitApp.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.R;

public final class MainExitListener implements View.OnClickListener
{
	
	final MainActivity activity;
	final Dialog dialog;
	
	public MainExitListener(final MainActivity activity,
			final Dialog dialog)
	{
		
		this.activity = activity;
		this.dialog = dialog;
		
	}
	
	@Override
	public final void onClick(View view)
	{
		
		dialog.dismiss();
		
		activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		activity.finish();
		activity.exitApp();
		
	}
	
}
