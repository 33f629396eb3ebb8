/*
 * Pull-to-refresh callback for the love-match grid. Each pull builds a new LoveMatchLoadTask,
 * because an AsyncTask instance can be executed only once.
 */
package unnamed;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentavik.dating.activity.LoveMatchActivity;

public final class LoveMatchRefreshListener implements
		PullToRefreshBase.OnRefreshListener<GridView>
{
	
	final LoveMatchActivity activity;
	
	public LoveMatchRefreshListener(final LoveMatchActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onRefresh(PullToRefreshBase<GridView> refreshView)
	{
		
		new LoveMatchLoadTask(activity, (byte) 0).execute();
		
	}
	
}
