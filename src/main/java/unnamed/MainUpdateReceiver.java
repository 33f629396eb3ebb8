/*
 * Refreshes the unread count on the main screen when a broadcast carries an "UPDATE" extra.
 * Broadcasts with no extras, or whose UPDATE value MediaUtils.isBlank rejects, are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rentavik.dating.activity.MainActivity;

public final class MainUpdateReceiver extends BroadcastReceiver
{
	
	final MainActivity activity;
	
	public MainUpdateReceiver(final MainActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		
		final Bundle bundle = intent.getExtras();
		
		if (bundle != null && !MediaUtils.isBlank(bundle.getString("UPDATE")))
		{
			
			MainActivity.refreshUnread(activity);
			
		}
		
	}
	
}
