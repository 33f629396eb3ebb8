/*
 * Dialog button handler that dismisses the dialog, then calls sendSmsMessage with the Facebook id
 * and email address that AppSettings holds at click time.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.MainActivity;

public final class MainSendListener implements View.OnClickListener
{
	
	final MainActivity activity;
	final Dialog dialog;
	
	public MainSendListener(final MainActivity activity,
			final Dialog dialog)
	{
		
		this.activity = activity;
		this.dialog = dialog;
		
	}
	
	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
		MainActivity.sendSmsMessage(activity, AppSettings.facebookId,
				AppSettings.emailAddress);
		
	}
	
}
