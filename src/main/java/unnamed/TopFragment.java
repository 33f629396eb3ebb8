/*
 * Shows the top blog list in a pull-to-refresh list backed by topItems, from a payload cached
 * under "top". Building the view registers a packet listener, then parses a fresh cache or sends a
 * request. Every reply reaching onResponse is parsed by FetchTopTask, which also caches it. A pull
 * starts TopRefreshTask, which drops the cache, re-registers and requests again. register and
 * unregister keep request as the one filter to add and remove.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import android.view.ViewGroup;
import android.os.Bundle;
import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class TopFragment extends Fragment
  implements MessageHandler
{
  /**
   * Static, so one view is shared by all instances and replaced by each onCreateView.
   */
  private static View rootView;
  RelativeLayout loadingPanel;
  Activity activity;
  PullToRefreshListView listView;
  BloggerListAdapter adapter;
  ArrayList<HashMap<String, String>> topItems;
  private MessageRequest request;

  public TopFragment()
  {
  }

  public static Fragment newInstance()
  {
    return new TopFragment();
  }

  @Override
  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = activity;
    DebugLog.log();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    try {
      unregister();
    } catch (Exception e) {
      DebugLog.log();
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    DebugLog.log();
    // Replaces the activity saved in onAttach with the app's current main activity.
    this.activity = MainActivity.currentActivity;
    rootView = inflater.inflate(R.layout.top_layout, null);
    rootView.setDrawingCacheEnabled(true);
    this.loadingPanel = ((RelativeLayout)rootView.findViewById(R.id.panelLoading));
    this.listView = ((PullToRefreshListView)rootView.findViewById(R.id.listTop));

    // A new list for each view, so a rebuilt view starts empty.
    this.topItems = new ArrayList<>();
    this.adapter = new BloggerListAdapter(this.activity, this.topItems);

    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new TopItemClickListener(this));
    this.listView.setOnRefreshListener(new TopRefreshListener(this));

    // Registered before the request is sent, so the reply can reach onResponse.
    register();
    Cursor cursor = DatingApp.database.queryListCache("top");
    if (cursor.getCount() > 0) {
      // A cache is stale when column 3 is older than AppSettings.cacheMinutes allows; in that case a
      // request is sent instead of parsing column 0.
      if (DateUtils.isOverDuration(cursor.getString(3), DateUtils.currentTime(), AppSettings.cacheMinutes)) {
        cursor.close();
        new TopRequestTask(this).execute(new Void[0]);
      } else {
        // The payload text is read before the cursor is closed.
        String cachedList = cursor.getString(0);
        cursor.close();
        new FetchTopTask(this).execute(new String[] { cachedList });
      } } else { cursor.close();
      new TopRequestTask(this).execute(new Void[0]);
    }

    // Image loading pauses only during a fling.
    this.listView.setOnScrollListener(new PauseOnScrollListener(DatingApp.imageLoader, false, true));

    return rootView;
  }

  final void register()
  {
    // Each call creates a new filter. unregister must run before a second register, or the earlier
    // filter is no longer referenced and cannot be removed.
    this.request = new ExpectedValueMatcher(6, "top");
    DatingApp.getInstance().addMessageListener(this, this.request);
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public final boolean onResponse(Packet packet)
  {
    try
    {
      // Every packet delivered here is treated as a top payload. The method returns true even when
      // starting the task throws.
      new FetchTopTask(this).execute(new String[] { packet.toString() });
     } catch (Exception e) {
      e.printStackTrace();
    }

    return true;
  }

  final void unregister()
  {
    System.out.println("UNREG TOP");
    DatingApp.getInstance().removeMessageListener(this.request);
    // Stays null until the next register.
    this.request = null;
  }

}
