/*
 * A Robolectric test used as a launcher. TestSupport.startApp runs the splash screen and main
 * activity against AppServer. The test then prints each tab's label, marking the selected tab with
 * *, followed by up to five items from the open tab's list.
 */
package com.rentavik.dating;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.TextView;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app from its launcher activity against the
 * stand-in server and prints what the main screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        final MainActivity main = TestSupport.startApp();
        StringBuilder out = new StringBuilder("\n== Main screen ==\nTabs:");
        for (int id : new int[] { R.id.tabHello, R.id.tabRecommended, R.id.tabTop, R.id.tabNew, R.id.tabFavourite }) {
            TextView tab = (TextView) main.findViewById(id);
            out.append(" [").append(tab.getText()).append(tab.isSelected() ? "*" : "").append(']');
        }
        // A FragmentPagerAdapter tags each page as "android:switcher:", the pager id, ":" and the
        // position, so this tag finds the selected tab's fragment.
        final String tag = "android:switcher:" + R.id.vpMain + ":" + MainActivity.getSelectedTab();
        // A timeout only adds a note, and the items are still read and printed afterwards.
        try {
            TestSupport.waitFor("the open tab's list", () -> {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.getView() != null && TestSupport.itemCount(TestSupport.list(f.getView())) > 0;
            });
        } catch (AssertionError e) {
            out.append("\n(the open tab has no items yet)");
        }
        Fragment open = main.getSupportFragmentManager().findFragmentByTag(tag);
        AbsListView list = TestSupport.list(open.getView());
        out.append("\nOpen tab, first items:");
        // In a ListView the header rows take the first adapter positions, so the loop starts after
        // them. Other AbsListViews start at 0.
        int first = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
        // At most five items are read. For example, with 2 headers and 3 items, positions 2 to 4
        // are printed.
        for (int i = first; i < first + Math.min(5, TestSupport.itemCount(list)); i++) {
            out.append("\n  - ").append(list.getAdapter().getItem(i));
        }
        System.out.println(out.append('\n'));
    }
}
