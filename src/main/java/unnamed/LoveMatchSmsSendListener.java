/*
 * Dialog button handler that logs the SMS number and short code, closes the dialog, then sends the
 * SMS.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.LoveMatchActivity;

public final class LoveMatchSmsSendListener implements View.OnClickListener
{
	
	final LoveMatchActivity activity;
	final Dialog dialog;
	
	public LoveMatchSmsSendListener(final LoveMatchActivity activity,
			final Dialog dialog)
	{
		
		this.activity = activity;
		this.dialog = dialog;
		
	}
	
	@Override
	public final void onClick(View arg0)
	{
		
		System.out.println("SMS: "+ LoveMatchActivity.getSmsNumber(activity));
		System.out.println("SC: "+ LoveMatchActivity.getShortCode(activity));
		dialog.dismiss();
		// The dialog is dismissed before sendSms. The short code is passed first and the SMS
		// number second, both read from the activity at click time.
		LoveMatchActivity.sendSms(activity,
				LoveMatchActivity.getShortCode(activity), 
				LoveMatchActivity.getSmsNumber(activity));
		
	}
	
}
