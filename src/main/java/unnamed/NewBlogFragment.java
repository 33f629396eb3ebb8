/*
 * Shows the new-blog post list in a pull-to-refresh list view. When its view is created, it
 * subscribes to packets and then either parses a fresh cached copy of the "new" list or sends a
 * new request. Each packet delivered to onResponse is parsed by NewBlogListLoadTask into the items
 * the adapter draws. The subscription is dropped in onDestroyView and replaced by
 * NewBlogRefreshTask on refresh.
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

public final class NewBlogFragment extends Fragment implements MessageHandler {
    private static View rootView;
    BloggerListAdapter adapter;
    private Activity activity;
    ArrayList<HashMap<String, String>> items;
    RelativeLayout loadingPanel;
    PullToRefreshListView listView;
    private MessageRequest subscription = null;

    public NewBlogFragment() {
    }

    public static Fragment newInstance() {
        return new NewBlogFragment();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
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
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity passed to onAttach is replaced here by MainActivity.currentActivity, which
        // becomes the adapter's context.
        this.activity = MainActivity.currentActivity;
        rootView = inflater.inflate(R.layout.new_blog_layout, null);
        rootView.setDrawingCacheEnabled(true);
        this.loadingPanel = (RelativeLayout) rootView.findViewById(R.id.panelLoading);
        this.listView = (PullToRefreshListView) rootView.findViewById(R.id.listNew);
        this.items = new ArrayList<>();
        this.adapter = new BloggerListAdapter(this.activity, this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new NewBlogItemClickListener(this));
        this.listView.setOnRefreshListener(new NewBlogRefreshListener(this));
        // Registering before the cache check means a reply to NewBlogInitTask already has a
        // listener.
        register();
        Cursor cursor = DatingApp.database.queryListCache("new");
        if (cursor.getCount() > 0) {
            // Column 3 is checked against now and AppSettings.cacheMinutes. Stale or missing rows
            // lead to a new request; fresh rows have column 0 parsed directly.
            if (DateUtils.isOverDuration(cursor.getString(3), DateUtils.currentTime(), AppSettings.cacheMinutes)) {
                cursor.close();
                new NewBlogInitTask(this, (byte) 0).execute(new Void[0]);
            } else {
                String data = cursor.getString(0);
                cursor.close();
                new NewBlogListLoadTask(this).execute(new String[]{data});
            }
        } else {
            cursor.close();
            new NewBlogInitTask(this, (byte) 0).execute(new Void[0]);
        }
        this.listView.setOnScrollListener(new PauseOnScrollListener(DatingApp.imageLoader, false, true));
        return rootView;
    }

    final void register() {
        // The matcher is built from 6 and the word new, the same word used as this list's cache
        // key.
        this.subscription = new ExpectedValueMatcher(6, "new");
        DatingApp.getInstance().addMessageListener(this, this.subscription);
    }

    /**
     * Only the superclass runs here; the subscription is removed in onDestroyView.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onResponse(Packet packet) {
        try {
            String jsonString = packet.toString();
            System.out.println("JSON:" + jsonString);
            // Unlike the hello list, the packet text is not checked: every delivered packet is
            // treated as a new-blog list, and true is returned even if starting the task fails.
            new NewBlogListLoadTask(this).execute(new String[]{jsonString});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Removes the current subscription from DatingApp and clears the field. It is called from
     * onDestroyView and again before re-registering on refresh.
     */
    final void unregister() {
        System.out.println("UNREG NEW");
        DatingApp.getInstance().removeMessageListener(this.subscription);
        this.subscription = null;
    }
}
