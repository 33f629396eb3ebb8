/*
 * Click listener that closes the Dialog passed in at construction on every tap of the bound view;
 * it changes no activity state.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.MainActivity;

public final class MainDismissListener implements View.OnClickListener
{
	
	final MainActivity activity;
	final Dialog dialog;
	
	public MainDismissListener(final MainActivity activity,
			final Dialog dialog)
	{
		
		this.activity = activity;
		this.dialog = dialog;
		
	}
	
	@Override
	public final void onClick(View view)
	{
		
		dialog.dismiss();
		
	}
	
}
