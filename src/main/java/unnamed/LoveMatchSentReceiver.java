/*
 * Reacts to the SMS "sent" broadcast by reading its result code. A successful send shows a
 * confirmation and then sends the love request to the server; each listed SmsManager error shows
 * its own short text.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.rentavik.dating.activity.LoveMatchActivity;

public final class LoveMatchSentReceiver extends BroadcastReceiver
{
	
	final LoveMatchActivity activity;
	
	public LoveMatchSentReceiver(final LoveMatchActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onReceive(Context arg0, Intent arg1)
	{
		
		// Any code not listed below shows nothing and sends nothing.
		switch (getResultCode())
		{
			case Activity.RESULT_OK:
			LoveMatchActivity.showMessage(activity, "Request Sent");
			// The server request follows only RESULT_OK, so a failed SMS never reaches this step.
			LoveMatchActivity.sendLoveRequest();
			break;
			
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			LoveMatchActivity.showMessage(activity, "Generic failure");
			break;
			
			case SmsManager.RESULT_ERROR_NO_SERVICE:
			LoveMatchActivity.showMessage(activity, "No Service");
			break;
			
			case SmsManager.RESULT_ERROR_NULL_PDU:
			LoveMatchActivity.showMessage(activity, "Null PDU");
			break;
			
			case SmsManager.RESULT_ERROR_RADIO_OFF:
			LoveMatchActivity.showMessage(activity, "Radio off");
			break;
			
		}
		
	}

}
