/*
 * Pull-to-refresh callback for the messages list. Each pull starts a fresh MessagesLoadTask, since
 * an AsyncTask instance can be executed only once.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentavik.dating.activity.MessagesActivity;

public final class MessagesRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	
	final MessagesActivity activity;
	
	public MessagesRefreshListener(final MessagesActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		
		new MessagesLoadTask(activity, (byte) 0).execute();
		
	}
	
}
