/*
 * Robolectric tests that drive MainActivity, first with no one logged in and then as a member,
 * against the server the TestSupport helpers register members on. Each test first seeds content by
 * sending request objects as freshly registered members, then starts the app. showTab clicks a tab
 * and polls until that pager page's fragment holds a filled list. nextScreen takes the next intent
 * the activity started, so every tap is judged by the screen class it launched. A member's login
 * is stored before startApp, so the app signs itself in.
 */
package com.rentavik.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.rentavik.dating.TestSupport;
import com.rentavik.dating.fundate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import unnamed.AppSettings;
import unnamed.BlogRequests;
import unnamed.ProfileRequests;

/**
 * The start and the main screen: the five tabs filled from the server, taps, the menu, the exit
 * dialog and the promote offer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** Opens a tab and waits until its list holds more than one item. */
    private static AbsListView showTab(final MainActivity main, int tab, int page) throws Exception {
        // The tab is clicked through MainActivity.onClick, the handler the tab views use, and the
        // page is then found by its fragment tag rather than by its position.
        main.onClick(main.findViewById(tab));
        // FragmentPagerAdapter tags each page's fragment as "android:switcher:" plus the pager id
        // plus ":" plus the position, so this finds the fragment for the page number the caller
        // passes, for example 6 for the new tab.
        final String tag = "android:switcher:" + R.id.vpMain + ":" + page;
        TestSupport.waitFor("page " + page + " filled", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            // The fragment and its view stay null until the pager attaches them. The wait also
            // asks for more than one item, so a list holding a single row does not yet count as
            // filled.
            return f != null && f.getView() != null && TestSupport.itemCount(TestSupport.list(f.getView())) > 1;
        });
        // The fragment is looked up again because the one found inside the lambda is local to it.
        return TestSupport.list(main.getSupportFragmentManager().findFragmentByTag(tag).getView());
    }

    private static Class<?> nextScreen(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each launch is seen once; the
        // result is null when nothing was started.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    @Test
    public void anonymousStartFillsTheTabsAndSendsTapsToLogin() throws Exception {
        // Two bloggers each write one post, so the blog tabs have rows to show even on a fresh
        // server.
        for (int i = 0; i < 2; i++) {
            TestSupport.register(TestSupport.uniqueName("blogger"), "secret1")
                    .call(new BlogRequests().writeRequest("Post " + i, "Text of post " + i, null));
        }
        // No login is stored before this start, so the app runs logged out.
        MainActivity main = TestSupport.startApp();
        assertEquals(View.GONE, main.findViewById(R.id.panelSplash).getVisibility());
        // The banner loads after startup, so its visibility is polled rather than checked once.
        TestSupport.waitFor("the banner ad", () -> main.findViewById(R.id.ivBanner).getVisibility() == View.VISIBLE);
        showTab(main, R.id.tabRecommended, 2);
        showTab(main, R.id.tabTop, 4);
        showTab(main, R.id.tabNew, 6);
        AbsListView hello = showTab(main, R.id.tabHello, 0);
        // Called only to drain intents started while the tabs opened, so the next check sees just
        // the launch that the row tap causes.
        nextScreen(main);
        // A logged-out user who taps a row of the hello list is sent to LoginActivity instead of
        // to a profile.
        hello.performItemClick(null, 1, 0);
        assertEquals(LoginActivity.class, nextScreen(main));

        main.onClick(main.findViewById(R.id.menuSearch));
        assertEquals(SearchActivity.class, nextScreen(main));
        main.onClick(main.findViewById(R.id.menuFriends));
        assertEquals("a logged-out member must log in first", LoginActivity.class, nextScreen(main));

        // Opens the slide menu so that its Exit row can be clicked.
        main.findViewById(R.id.bSlideMenu).performClick();
        main.findViewById(R.id.menuExit).performClick(); // the menu's Exit row asks as Back does
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No closes the exit dialog and keeps the activity running.
        ShadowDialog.getLatestDialog().findViewById(R.id.bNo).performClick();
        main.onBackPressed(); // closes the menu
        // With the menu already closed, this Back shows the exit dialog.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.bYes).performClick();
        // Yes both finishes MainActivity and starts ExitScreen.
        assertTrue(main.isFinishing());
        assertEquals(ExitScreen.class, nextScreen(main));
    }

    @Test
    public void memberOpensProfilesAndFavouritesAndIsOfferedPromotionBySms() throws Exception {
        String name = TestSupport.uniqueName("member");
        // The member favourites two new members and writes two posts, so the favourite tab and the
        // top tab each get more than one row.
        TestSupport.Member me = TestSupport.register(name, "secret1");
        for (int i = 0; i < 2; i++) {
            int other = TestSupport.register(TestSupport.uniqueName("liked"), "secret1").userId;
            me.call(new ProfileRequests().favoriteUserRequest(other, true));
            me.call(new BlogRequests().writeRequest("Mine " + i, "My post " + i, null));
        }
        TestSupport.storeLogin(name, "secret1");
        MainActivity main = TestSupport.startApp();
        // Startup logged the stored member in, which sets AppSettings.myUserId to that member's
        // id.
        assertEquals(me.userId, AppSettings.myUserId);

        AbsListView favourites = showTab(main, R.id.tabFavourite, 8);
        favourites.performItemClick(null, 0, 0);
        assertEquals(OtherProfileActivity.class, nextScreen(main));
        main.onClick(main.findViewById(R.id.menuFriends));
        assertEquals(FriendListActivity.class, nextScreen(main));
        AbsListView top = showTab(main, R.id.tabTop, 4);
        // The row is built straight from the adapter at the first position after the list headers,
        // and the click on panelTopBlogger inside it runs that view's own listener.
        top.getAdapter().getView(((android.widget.ListView) top).getHeaderViewsCount(), null, top).findViewById(R.id.panelTopBlogger).performClick();
        assertEquals(BlogDetailActivity.class, nextScreen(main));

        showTab(main, R.id.tabRecommended, 2);
        TestSupport.waitFor("the promote offer", () -> main.findViewById(R.id.panelButtonPromote).getVisibility() == View.VISIBLE);
        main.onClick(main.findViewById(R.id.panelButtonPromote));
        TestSupport.waitFor("the promote dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bAgree).performClick();
        // Robolectric's SmsManager shadow records the last text sent. The test expects it to go to
        // AppSettings.facebookId, with AppSettings.emailAddress as its body, and that address must
        // not be empty.
        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(AppSettings.facebookId, sms.getDestinationAddress());
        assertEquals(AppSettings.emailAddress, sms.getText());
        assertTrue(sms.getDestinationAddress().length() > 0);
    }
}
