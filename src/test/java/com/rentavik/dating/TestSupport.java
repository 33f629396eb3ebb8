/*
 * Helpers shared by the app tests. startApp drives the real launch path from SplashScreen to
 * MainActivity against AppServer under Robolectric, and waitFor advances the main looper and wall
 * time until a condition holds. Member opens its own socket to AppServer and runs the app's
 * ConnectionWorker and PacketReader on it, so register and call exchange packets exactly as the
 * app does. itemCount and list find what a screen's list or grid shows.
 */
package com.rentavik.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.activity.SplashScreen;
import com.rentavik.dating.fundate.DatingApp;

import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.Robolectric;

import stub.AppServer;
import unnamed.AuthRequests;
import unnamed.ConnectionWorker;
import unnamed.Packet;
import unnamed.PacketHandler;
import unnamed.ProfileData;
import unnamed.StreamEndpoint;

/**
 * Shared by the job tests: the stand-in server, bounded waits, the app's start, and a second
 * member speaking the app's own protocol classes.
 */
public final class TestSupport {
    /**
     * Shared by every uniqueName call. The method is synchronized so two callers never get the
     * same count.
     */
    private static int counter;

    /** A user name no other test uses. */
    public static synchronized String uniqueName(String prefix) {
        // For example, prefix "lg", a nanoTime of 123456789 and counter 1 give "lg456789x1". The
        // counter keeps names distinct even when the time part repeats.
        return prefix + System.nanoTime() % 1000000 + "x" + (++counter);
    }

    public static void startServer() {
        AppServer.start();
    }

    /** Runs the main looper, with time moving on, until the condition holds; fails after 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. Each pass advances 100 ms of looper time and sleeps 20
        // ms of real time, so background threads such as the connection worker can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError and ends the loop. AppStart catches this to carry on.
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // One last idle runs the tasks already due, so callbacks posted together with the change
        // have run before waitFor returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a login as the login screen does, so the next start logs in by name. */
    public static void storeLogin(String username, String password) {
        // The "login" value in user_login marks a stored login. AccountJobsTest reads it back and
        // expects it gone after a logout.
        DatingApp.database.insertSetting("cat_user", "user_login", "login");
        DatingApp.database.insertSetting("cat_user", "user_name", username);
        DatingApp.database.insertSetting("cat_user", "user_pwd", password);
    }

    /**
     * Starts the app from its launcher activity, as a device would, and waits until the main
     * screen has logged in and shows its pager.
     */
    public static MainActivity startApp() throws Exception {
        startServer();
        // setup takes the splash screen through create, start and resume, as a launch would.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Three seconds of looper time let the splash screen run its queued work, after which it
        // must have started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash screen's own intent, so any extras it set reach
        // the main screen.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("the main screen's pager", new Callable<Boolean>() {
            public Boolean call() {
                // A pager adapter only appears once the main screen has set up its tabs.
                return MainActivity.getViewPager(main).getAdapter() != null;
            }
        });
        return main;
    }

    /** Registers a member through the protocol and returns its connection, logged in. */
    public static Member register(String username, String password) throws Exception {
        // Every member registers with the same fixed profile: option id 1 in each single field and
        // one interest and one hobby with id 1.
        startServer();
        Member member = new Member();
        ProfileData profile = new ProfileData();
        profile.username = username;
        profile.displayName = username;
        profile.email = username + "@example.com";
        profile.password = password;
        profile.msisdn = "0800";
        profile.birthday = "631152000000";
        profile.location = profile.religion = profile.look = profile.job = profile.reason = profile.gender = 1;
        profile.interests.add(1);
        profile.hobbies.add(1);
        Packet reply = member.call(new AuthRequests().registerRequest(profile));
        // The reply's text is the assertion message, so a failure shows the whole reply.
        assertEquals(reply.toString(), "ok", reply.getString("result"));
        // Tests compare this id with AppSettings.myUserId.
        member.userId = reply.getInt("userid");
        return member;
    }

    /** A second app user: the app's ConnectionWorker and PacketReader on a socket of its own. */
    public static final class Member implements PacketHandler {
        /**
         * Every packet that onPacket receives lands here. next removes only the packet it matches,
         * so other packets stay for later calls.
         */
        public final BlockingQueue<Packet> received = new LinkedBlockingQueue<Packet>();
        /**
         * This Member is the worker's handler, so packets it reads reach onPacket and attachments
         * go to createAttachment.
         */
        public final ConnectionWorker worker = new ConnectionWorker(null, this);
        public int userId;

        Member() throws Exception {
            Socket socket = new Socket(AppServer.loopback(), AppServer.TCP_PORT);
            // The streams are set before the worker thread starts.
            worker.output = socket.getOutputStream();
            worker.input = socket.getInputStream();
            new Thread(worker).start();
        }

        /** Sends the request and returns the first packet with the same type and x. */
        public Packet call(Packet request) throws Exception {
            worker.send(request);
            // The reply is matched on the request's type and x. Pushes and other replies stay
            // queued.
            return next(request.type, request.getString("x"));
        }

        /** Takes the first packet received with that type and x, leaving the others queued. */
        public Packet next(int type, String x) throws Exception {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                // The queue's iterator is weakly consistent, so scanning while the reader thread
                // adds packets is allowed. remove returning false means the packet was already
                // taken, and the scan moves on.
                for (Packet packet : received) {
                    if (packet.type == type && x.equals(packet.getString("x")) && received.remove(packet)) {
                        return packet;
                    }
                }
                Thread.sleep(50);
            }
            // After 20 s without a match this throws AssertionError and fails the test.
            throw new AssertionError("no " + x + " packet");
        }

        public StreamEndpoint createAttachment(Packet packet) {
            // Returning null makes PacketReader read and drop any attachment.
            return null;
        }

        public void onConnected() {
        }

        public boolean onPacket(Packet packet) {
            // An unbounded LinkedBlockingQueue accepts every add, so this always returns true.
            return received.add(packet);
        }
    }

    /** The items a list or grid shows, its header and footer rows left out. */
    public static int itemCount(AbsListView list) {
        // A list with headers or footers wraps its adapter in HeaderViewListAdapter, and counting
        // the wrapped adapter leaves those rows out. For example, 2 headers and 10 items give 10,
        // and no adapter gives 0.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount()
                : adapter == null ? 0 : adapter.getCount();
    }

    /** The first list or grid in a screen's views, inside a pull-to-refresh view or not. */
    public static AbsListView list(View root) {
        // A pull-to-refresh view is unwrapped to the list it holds.
        if (root instanceof PullToRefreshAdapterViewBase) {
            return (AbsListView) ((PullToRefreshAdapterViewBase<?>) root).getRefreshableView();
        }
        if (root instanceof AbsListView) {
            return (AbsListView) root;
        }
        // The search is depth-first in child order, so the first list found wins. It returns null
        // when the tree has none.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            AbsListView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
