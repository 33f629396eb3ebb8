/*
 * Restarts the messages refresh chain when a broadcast arrives with a non-blank "UPDATE" extra,
 * creating a new MessagesLoadTask each time. Broadcasts without extras or with a blank value do
 * nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rentavik.dating.activity.MessagesActivity;

public final class MessagesUpdateReceiver extends BroadcastReceiver
{
	
	final MessagesActivity activity;
	
	public MessagesUpdateReceiver(final MessagesActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		
		final Bundle bundle = intent.getExtras();
		
		if (bundle != null && !MediaUtils.isBlank(bundle.getString("UPDATE")))
		{
			
			new MessagesLoadTask(activity, (byte) 0).execute();
			
		}
		
	}
	
}
