/*
 * Shows the "hello" user list in a pull-to-refresh grid. When its view is created, it subscribes
 * to incoming packets and then either parses a fresh cached copy of the list or sends a new
 * request. Matching replies arrive through onResponse and are parsed by HelloListLoadTask, which
 * fills the items list the adapter draws. The subscription is removed when the view or the
 * fragment is destroyed, and the refresh task replaces it.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import android.view.ViewGroup;
import android.os.Bundle;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class HelloFragment extends Fragment implements MessageHandler {
    private static View rootView;
    /**
     * Static, so the cached list's time is shared across instances. It is read from the cache row
     * and cleared by HelloRefreshListener.
     */
    static String cacheTime = "";
    private static String tag = "";
    Activity activity;
    FriendListAdapter adapter;
    PullToRefreshGridView gridView;
    ArrayList<HashMap<String, String>> items;
    RelativeLayout loadingPanel;
    private Context context;
    private int columnWidth = 0;
    /**
     * Volatile, so a subscription replaced by HelloRefreshTask on its background thread is seen by
     * the UI thread.
     */
    private volatile MessageRequest subscription = null;

    public HelloFragment() {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregister();
    }

    public static Fragment newInstance() {
        return new HelloFragment();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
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

    final void unregister() {
        System.out.println("UNREG HELLO");
        DatingApp.getInstance().removeMessageListener(this.subscription);
        this.subscription = null;
    }

    final void register() {
        this.subscription = new ExpectedValueMatcher(6, "hello");
        DatingApp.getInstance().addMessageListener(this, this.subscription);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Screens up to 320 wide get a column width of 120 and wider ones get 150; for example, a
        // width of 480 gives 150.
        if (AppSettings.screenWidth <= 320) {
            this.columnWidth = 120;
        } else if (AppSettings.screenWidth > 320) {
            this.columnWidth = 150;
        }
        rootView = inflater.inflate(R.layout.hello_layout, null);
        rootView.setDrawingCacheEnabled(true);
        this.loadingPanel = (RelativeLayout) rootView.findViewById(R.id.panelLoading);
        this.gridView = (PullToRefreshGridView) rootView.findViewById(R.id.gridAll);
        this.items = new ArrayList<>();
        this.adapter = new FriendListAdapter(this.activity, this.items);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new HelloFragmentItemClickListener(this));
        this.gridView.setOnRefreshListener(new HelloRefreshListener(this));
        // Registering before any request is sent means the reply to HelloInitTask already has a
        // listener.
        register();
        Cursor cursor = DatingApp.database.queryListCache("hello");
        // Column 3 is read as the cache time and column 0 as the JSON. A row older than
        // AppSettings.cacheMinutes, or no row at all, leads to a new request instead of parsing.
        if (cursor.getCount() > 0) {
            cacheTime = cursor.getString(3);
            if (DateUtils.isOverDuration(cacheTime, DateUtils.currentTime(), AppSettings.cacheMinutes)) {
                cursor.close();
                new HelloInitTask(this, (byte) 0).execute(new Void[0]);
            } else {
                String data = cursor.getString(0);
                cursor.close();
                new HelloListLoadTask(this).execute(new String[]{data});
            }
        } else {
            cursor.close();
            new HelloInitTask(this, (byte) 0).execute(new Void[0]);
        }
        this.gridView.setOnScrollListener(new PauseOnScrollListener(DatingApp.imageLoader, false, true));
        return rootView;
    }

    @Override
    public final boolean onResponse(Packet packet) {
        try {
            String jsonString = packet.toString();
            // Only packets whose text contains the quoted word hello are parsed; every packet,
            // whether matched, skipped or failing, reports true.
            if (jsonString.contains("\"hello\"")) {
                new HelloListLoadTask(this).execute(new String[]{jsonString});
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
