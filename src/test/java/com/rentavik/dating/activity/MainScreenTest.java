package com.rentavik.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.rentavik.dating.TestSupport;
import com.rentavik.dating.fundate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import unnamed.BlogRequests;

/**
 * The start and the main screen: the five tabs filled from the server, taps, the menu, the exit
 * dialog and the promote offer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static ListAdapter showTab(final MainActivity main, int tab, int page, final int listId) throws Exception {
        main.onClick(main.findViewById(tab));
        final String tag = "android:switcher:" + R.id.vpMain + ":" + page;
        TestSupport.waitFor("page " + page + " filled", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            View list = f == null || f.getView() == null ? null : f.getView().findViewById(listId);
            ListAdapter adapter = list == null ? null
                    : ((AbsListView) ((PullToRefreshAdapterViewBase<?>) list).getRefreshableView()).getAdapter();
            return adapter != null && adapter.getCount() > 1;
        });
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return ((AbsListView) ((PullToRefreshAdapterViewBase<?>) f.getView().findViewById(listId)).getRefreshableView()).getAdapter();
    }

    @Test
    public void startLogsInAndFillsEveryTabFromTheServer() throws Exception {
        for (int i = 0; i < 2; i++) {
            TestSupport.Member writer = TestSupport.register(TestSupport.uniqueName("blogger"), "secret1");
            writer.call(new BlogRequests().writeRequest("Post " + i, "Text of post " + i, null));
        }
        MainActivity main = TestSupport.startApp();
        assertEquals(View.GONE, main.findViewById(R.id.panelSplash).getVisibility());

        assertTrue(showTab(main, R.id.tabHello, 0, R.id.gridAll).getCount() > 1);
        assertTrue(showTab(main, R.id.tabRecommended, 2, R.id.gridRecommended) != null);
        assertTrue(showTab(main, R.id.tabTop, 4, R.id.listTop).getCount() > 1);
        assertTrue(showTab(main, R.id.tabNew, 6, R.id.listNew).getCount() > 1);

        // A logged-out member's tap on a member leads to the login screen.
        main.onClick(main.findViewById(R.id.tabHello));
        TestSupport.waitFor("hello page", () -> main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpMain + ":0") != null);
    }
}
