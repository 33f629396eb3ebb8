/*
 * Shows the user's favourites in a pull-to-refresh grid, backed by a FriendListAdapter over a list
 * of string maps. onCreateView builds the grid and registers this fragment with DatingApp for
 * messages matched by ExpectedValueMatcher(6, "fav"). It then parses the cached "fav" JSON from
 * list_cache, or starts FavoriteUploadTask when no cache row exists or DateUtils.isOverDuration
 * finds it older than AppSettings.cacheMinutes. Replies come in through onResponse and go to
 * FavoriteListLoadTask, and onDestroyView unregisters the listener.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import android.view.ViewGroup;
import android.os.Bundle;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rentavik.dating.activity.LoginActivity;
import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class FavouriteFragment extends Fragment implements MessageHandler {
    /**
     * Static, so it holds the most recently inflated root across instances and is replaced by each
     * onCreateView.
     */
    private static View rootView;
    RelativeLayout loadingPanel;
    Activity activity;
    ArrayList<HashMap<String, String>> items;
    FriendListAdapter adapter;
    PullToRefreshGridView gridView;
    private MessageRequest listener;

    // No stored "user_login" setting means nobody is logged in.
    static boolean isLoggedOut() {
        Cursor cursor = DatingApp.database.querySetting("user_login");
        boolean loggedOut;
        if (cursor.getCount() == 0) {
            cursor.close();
            loggedOut = true;
        } else {
            cursor.close();
            loggedOut = false;
        }
        return loggedOut;
    }

    /**
     * Returns 0 when the list is empty. Otherwise it parses the row's "id", so a position outside
     * the list throws IndexOutOfBoundsException and a non-numeric id throws NumberFormatException.
     */
    static int getClickedId(FavouriteFragment fragment, int position) {
        int id = 0;
        if (fragment.items.size() > 0) {
            id = Integer.parseInt(fragment.items.get(position).get("id"));
            System.out.println("CLICKED ID: " + id);
        }
        return id;
    }

    static void showLogin(FavouriteFragment fragment) {
        fragment.startActivity(new Intent(fragment.activity, LoginActivity.class));
        fragment.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    static void hideLoading(FavouriteFragment fragment) {
        fragment.loadingPanel.setVisibility(View.GONE);
    }

    public FavouriteFragment() {
    }

    public static Fragment newInstance() {
        return new FavouriteFragment();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateView later overwrites this with MainActivity.currentActivity.
        this.activity = activity;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The field is cleared only if removal does not throw. A failure is logged and otherwise
        // ignored.
        try {
            DatingApp.getInstance().removeMessageListener(this.listener);
            this.listener = null;
        } catch (Exception e) {
            DebugLog.log();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log();
        this.activity = MainActivity.currentActivity;
        // Inflated with no parent, so the root's layout parameters from a container are not
        // applied.
        rootView = inflater.inflate(R.layout.favourite_layout, null);
        rootView.setDrawingCacheEnabled(true);
        this.loadingPanel = (RelativeLayout) rootView.findViewById(R.id.panelLoading);
        this.gridView = (PullToRefreshGridView) rootView.findViewById(R.id.gridAll);
        // A new list is made each time the view is created, and the adapter is built over this
        // same list object.
        this.items = new ArrayList<>();
        this.adapter = new FriendListAdapter(this.activity, this.items);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new FavoriteItemClickListener(this));
        this.gridView.setOnRefreshListener(new FavoriteRefreshListener(this));
        // The matcher is kept in a field so onDestroyView removes the same object it registered.
        this.listener = new ExpectedValueMatcher(6, "fav");
        DatingApp.getInstance().addMessageListener(this, this.listener);
        Cursor cursor = DatingApp.database.queryListCache("fav");
        // Column 3 is create_time and column 0 is json, following queryListCache's column order.
        // Only the first cached row is used.
        if (cursor.getCount() > 0) {
            if (DateUtils.isOverDuration(cursor.getString(3), DateUtils.currentTime(), AppSettings.cacheMinutes)) {
                cursor.close();
                new FavoriteUploadTask(this, (byte) 0).execute(new Void[0]);
            } else {
                String json = cursor.getString(0);
                cursor.close();
                new FavoriteListLoadTask(this).execute(new String[]{json});
                refreshGrid();
            }
        } else {
            cursor.close();
            new FavoriteUploadTask(this, (byte) 0).execute(new Void[0]);
        }
        this.gridView.setOnScrollListener(new PauseOnScrollListener(DatingApp.imageLoader, false, true));
        return rootView;
    }

    @Override
    public final boolean onResponse(Packet packet) {
        try {
            String json = packet.toString();
            new FavoriteListLoadTask(this).execute(new String[]{json});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    final void refreshGrid() {
        // Runs on the UI thread of MainActivity.currentActivity, not of the activity field.
        MainActivity.currentActivity.runOnUiThread(new FavoriteUpdateRunnable(this));
    }
}
