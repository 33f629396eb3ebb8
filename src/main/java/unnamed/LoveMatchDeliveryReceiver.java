/*
 * Reports SMS delivery status to the user. The broadcast's result code, not the intent, decides
 * which text LoveMatchActivity.showMessage shows on the captured activity.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentavik.dating.activity.LoveMatchActivity;

public final class LoveMatchDeliveryReceiver extends BroadcastReceiver
{
	
	final LoveMatchActivity activity;
	
	public LoveMatchDeliveryReceiver(final LoveMatchActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onReceive(Context arg0, Intent arg1)
	{
		
		// Codes other than RESULT_OK and RESULT_CANCELED match no case and show nothing.
		switch (getResultCode())
		{
			case Activity.RESULT_OK:
			LoveMatchActivity.showMessage(activity, "Request delivered");
			break;
			
			case Activity.RESULT_CANCELED:
			LoveMatchActivity.showMessage(activity, "Request not delivered");
			break;
			
		}
		
	}
	
}
