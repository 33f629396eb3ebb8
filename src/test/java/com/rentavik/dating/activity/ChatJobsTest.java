/*
 * Drives the app's chat end to end under Robolectric, with the app's member started through
 * startAs and a second member talking to it over the connection the member object holds. Each test
 * registers fresh members under unique names, starts the app, then acts on real views and checks
 * what the other member receives or what the screen, toasts and notifications show, polling with
 * TestSupport.waitFor because replies come in asynchronously. Helpers read bound rows straight
 * from adapters, and MediaStoreProvider stands in for the device gallery so picked and saved
 * pictures map to real files. Screen state goes through static AppSettings fields, so openChat
 * must set them before an activity is built.
 */
package com.rentavik.dating.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.android.gcm.GCMRegistrar;
import com.rentavik.dating.TestSupport;
import com.rentavik.dating.fundate.GCMIntentService;
import com.rentavik.dating.fundate.NetworkStateReceiver;
import com.rentavik.dating.fundate.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stub.AppServer;

import unnamed.AppSettings;
import unnamed.DateUtils;
import unnamed.ImageRequests;
import unnamed.JsonObjectWrapper;
import unnamed.MessageRequests;
import unnamed.Packet;
import unnamed.ProfileRequests;

/**
 * Chat between the app's member and a second member on a connection of its own: text with
 * emoticons, receipts, messages arriving with the chat open or closed, the conversation list,
 * pictures, and the push and registration side.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Builds the request packets the other member sends; JUnit makes a new test instance per test
     * method, so each test gets its own builder.
     */
    private final MessageRequests requests = new MessageRequests();

    /**
     * Registers a member, stores its login and starts the app, which logs in and starts its
     * services; Robolectric only records started services, so they are run here as a device would.
     */
    private static MainActivity startAs(String name) throws Exception {
        TestSupport.register(name, "secret1");
        TestSupport.storeLogin(name, "secret1");
        MainActivity main = TestSupport.startApp();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every service intent recorded while the app started, so services that start
        // further services are run too.
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            Class<? extends Service> service = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            // Builds each service and calls onCreate and then onStartCommand with flags 0 and
            // start id 1; asSubclass fails fast if the named component is not a Service.
            Robolectric.buildService(service, i).create().startCommand(0, 1);
        }
        // The device can play the app's own notification sound.
        Uri sound = Uri.parse("android.resource://" + main.getPackageName() + "/" + R.raw.notification_sound);
        // Registers media info for the app's notification sound, so a MediaPlayer pointed at that
        // resource has something to prepare instead of no source at all.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        return main;
    }

    /** Opens the chat as the friend list's chat button does. */
    private static ActivityController<ChatActivity> openChat(TestSupport.Member with, String name) {
        // These statics are set before building because setup() runs the whole create-to-resume
        // lifecycle at once.
        AppSettings.selectedItemId = with.userId;
        AppSettings.selectedChatName = name;
        AppSettings.chatName = "";
        return Robolectric.buildActivity(ChatActivity.class).setup();
    }

    /** The text of a view in the bound row. */
    private static String row(ListView list, int position, int viewId) {
        // A null convertView makes the adapter bind a fresh row on each call, so the text read
        // here matches the data at that moment.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    @Test
    public void textsWithEmoticonsGoOutReceiptsShowAndRepliesArriveLive() throws Exception {
        String bName = TestSupport.uniqueName("bea");
        TestSupport.Member b = TestSupport.register(bName, "secret1");
        startAs(TestSupport.uniqueName("ali"));
        int me = AppSettings.myUserId;
        ActivityController<ChatActivity> controller = openChat(b, bName);
        final ChatActivity chat = controller.get();
        final ListView list = (ListView) chat.findViewById(R.id.listChat);
        EditText input = (EditText) chat.findViewById(R.id.etChat);

        // Text made only of spaces counts as empty: it produces the toast and adds no row, which
        // is why the later wait expects exactly two rows.
        input.setText("  ");
        chat.findViewById(R.id.bSendChat).performClick();
        assertEquals("Pesan Kosong", ShadowToast.getTextOfLatestToast());
        input.setText("hi");
        // Opening the smiley panel and choosing emoticon 3 adds its markup to the input, so the
        // first packet carries "hi #3# " with the trailing space.
        chat.findViewById(R.id.bSmiley).performClick();
        chat.findViewById(R.id.emo3).performClick();
        chat.findViewById(R.id.bSendChat).performClick();
        input.setText("how are you");
        chat.findViewById(R.id.bSendChat).performClick();
        TestSupport.waitFor("two rows", () -> list.getAdapter().getCount() == 2);

        Packet first = b.next(4, "msg"), second = b.next(4, "msg");
        assertEquals("hi #3# ", first.getString("msg"));
        assertEquals("how are you", second.getString("msg"));
        // The first message gets status 3 and then 4, the second only 3; the rows must end as "R"
        // and "D", so a later status replaces an earlier one.
        b.worker.send(requests.deliveryRequest(me, first.getString("msgid"), 3));
        b.worker.send(requests.deliveryRequest(me, second.getString("msgid"), 3));
        b.worker.send(requests.deliveryRequest(me, first.getString("msgid"), 4));
        TestSupport.waitFor("receipts", () -> row(list, 0, R.id.tvMyMessageStatus).equals("R")
                && row(list, 1, R.id.tvMyMessageStatus).equals("D"));

        // The reply's text keeps its emoticon markup as sent; the row shows the raw "fine #1#".
        b.worker.send(requests.sendMessageRequest(me, "fine #1#", "reply1", ""));
        TestSupport.waitFor("the reply", () -> list.getAdapter().getCount() == 3);
        assertEquals("fine #1#", row(list, 2, R.id.etFriendMessage));
        // With the chat open the app answers an incoming message with status 4 straight away,
        // unlike status 3 for a closed chat.
        assertEquals("read at once, as the chat is open", 4, b.next(4, "dlvr").getInt("status"));

        // After the other member reports the app's member, a send is refused with a toast rather
        // than delivered.
        b.call(new ProfileRequests().reportRequest(me));
        input.setText("still there?");
        chat.findViewById(R.id.bSendChat).performClick();
        TestSupport.waitFor("the refusal", () -> "You can not send a message to this user".equals(ShadowToast.getTextOfLatestToast()));
        // Ends the activity's lifecycle so it does not stay running while later tests execute.
        controller.pause().stop().destroy();
    }

    @Test
    public void theAppRegistersForPushesAndAPushShowsANotificationThatOpensTheMainScreen() throws Exception {
        final String name = TestSupport.uniqueName("ali");
        final MainActivity main = startAs(name);
        // The stored id is read only once the post is in: the app targets SDK 10, where a read on
        // another thread while the service writes may reload the old file and lose the id.
        TestSupport.waitFor("the registration posted", () -> AppServer.gcmPosts().stream().anyMatch(p -> p.endsWith("&uname=" + name)));
        final String rid = GCMRegistrar.getRegistrationId(main);
        // The id must be non-empty and appear in a posted body that also carries the member's
        // name, so the post is matched to this run's member.
        assertTrue(rid, !rid.isEmpty() && AppServer.gcmPosts().stream()
                .anyMatch(p -> p.startsWith("dev=") && p.endsWith("&rid=" + rid + "&uid=123&aid=34&uname=" + name)));

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Fundate").putExtra("msg", "Someone likes you");
        // The push goes straight to the intent service with start id 2, as a delivered C2DM
        // receive intent would.
        Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 2);
        final ShadowNotificationManager notes = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        TestSupport.waitFor("the notification", () -> notes.getNotification(0) != null);
        Notification note = notes.getNotification(0);
        // Title and ticker are joined to compare both at once: the title comes from the push's
        // title extra, the ticker from its msg extra.
        assertEquals("Fundate: Someone likes you", note.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + note.tickerText);
        // Masking with both flags and comparing to both requires each to be set; other flag bits
        // are ignored.
        assertEquals(Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT,
                note.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));
        assertEquals(MainActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
        // The first receiver registered for connectivity changes must be NetworkStateReceiver.
        assertEquals(NetworkStateReceiver.class, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).get(0).getClass());
    }

    @Test
    public void messagesToAClosedChatAreStoredNotifiedAndListedAndATapOpensTheChat() throws Exception {
        String bName = TestSupport.uniqueName("bea"), cName = TestSupport.uniqueName("cid");
        TestSupport.Member b = TestSupport.register(bName, "secret1"), c = TestSupport.register(cName, "secret1");
        MainActivity main = startAs(TestSupport.uniqueName("ali"));
        int me = AppSettings.myUserId;
        final ShadowNotificationManager notes = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));

        // Message ids end in the member's user id, so they do not collide across runs.
        b.worker.send(requests.sendMessageRequest(me, "one", "b1" + me, ""));
        TestSupport.waitFor("the notification", () -> notes.size() == 1);
        Notification note = notes.getAllNotifications().get(0);
        assertEquals(bName, note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("one", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sound must be among the defaults and the vibration pattern must have exactly four
        // entries.
        assertTrue("sound and vibration are on", (note.defaults & Notification.DEFAULT_SOUND) != 0 && note.vibrate.length == 4);
        // With no chat open the incoming message is acknowledged as delivered only.
        assertEquals("delivered, not read", 3, b.next(4, "dlvr").getInt("status"));
        c.worker.send(requests.sendMessageRequest(me, "two", "c1" + me, ""));
        // The first notification in the list must come to carry the second sender's name once that
        // sender's message arrives.
        TestSupport.waitFor("the second sender's notification", () -> cName.equals(
                notes.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString()));
        TestSupport.waitFor("the unread badge", () -> "2".equals(((TextView) main.findViewById(R.id.tvTotalMessage)).getText().toString()));

        // The notification's saved content intent is used to open the messages screen as a tap
        // would.
        Intent opens = shadowOf(notes.getAllNotifications().get(0).contentIntent).getSavedIntent();
        final MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, opens).setup().get();
        final ListView rows = ((PullToRefreshListView) messages.findViewById(R.id.listViewSender)).getRefreshableView();
        TestSupport.waitFor("two conversations", () -> MessagesActivity.getAdapter(messages).getCount() == 2);
        // Rows read as name, last message and unread count, one row per sender.
        assertEquals(bName + "|one|1", conversation(messages, rows, 0));
        assertEquals(cName + "|two|1", conversation(messages, rows, 1));

        // Waits until DateUtils.currentTime() returns a different value, so the third message is
        // stamped later than the earlier ones.
        final String before = DateUtils.currentTime();
        TestSupport.waitFor("the next second", () -> !before.equals(DateUtils.currentTime()));
        c.worker.send(requests.sendMessageRequest(me, "three #5#", "c2" + me, ""));
        // The sender's existing row is updated in place: still two conversations, now with the new
        // text and an unread count of 2.
        TestSupport.waitFor("the list refreshed", () -> MessagesActivity.getAdapter(messages).getCount() == 2
                && conversation(messages, rows, 1).equals(cName + "|three #5#|2"));

        // Tapping row 0, the first sender's conversation, starts the chat screen through the
        // recorded intent.
        MessagesActivity.getAdapter(messages).getView(0, null, rows).findViewById(R.id.panelMessage).performClick();
        Intent chatIntent = shadowOf(messages).getNextStartedActivity();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        final ListView chat = (ListView) controller.get().findViewById(R.id.listChat);
        TestSupport.waitFor("the history", () -> chat.getAdapter().getCount() == 1);
        assertEquals(bName, ((TextView) controller.get().findViewById(R.id.tvName)).getText().toString());
        assertEquals("one", row(chat, 0, R.id.etFriendMessage));
        // Opening the chat sends status 4 for the one stored message, identified by its message
        // id.
        Packet read = b.next(4, "dlvr");
        assertEquals("b1" + me + ":4", read.getString("msgid") + ":" + read.getInt("status"));
        controller.pause().stop().destroy();
        // Pausing and resuming the main screen makes it recount; unread was 1 plus 2, so 3, and
        // reading the first sender's message leaves 2.
        new Instrumentation().callActivityOnPause(main); // back on the main screen
        new Instrumentation().callActivityOnResume(main);
        TestSupport.waitFor("the badge without the read one", () -> "2".equals(((TextView) main.findViewById(R.id.tvTotalMessage)).getText().toString()));
    }

    /** Name, last message and unread count of a conversation row. */
    private static String conversation(MessagesActivity messages, ListView parent, int position) {
        // A fresh row per call; the count view counts only when visible, otherwise the row reads
        // as 0 unread.
        View row = MessagesActivity.getAdapter(messages).getView(position, null, parent);
        TextView count = (TextView) row.findViewById(R.id.tvCount);
        return ((TextView) row.findViewById(R.id.tvName)).getText() + "|" + ((TextView) row.findViewById(R.id.tvMessage)).getText()
                + "|" + (count.getVisibility() == View.VISIBLE ? count.getText() : "0");
    }

    @Test
    public void picturesAreSentReceivedOpenedAndSavedIntoTheGallery() throws Exception {
        // Both directories must exist before the app writes cached pictures and saved copies into
        // them.
        new File(AppSettings.appCacheDirectory).mkdirs();
        new File(AppSettings.downloadDirectory).mkdirs();
        // Registered under the media store authority so the app's gallery queries and inserts
        // reach this provider.
        MediaStoreProvider gallery = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String bName = TestSupport.uniqueName("bea");
        TestSupport.Member b = TestSupport.register(bName, "secret1");
        startAs(TestSupport.uniqueName("ali"));
        int me = AppSettings.myUserId;
        ActivityController<ChatActivity> controller = openChat(b, bName);
        final ChatActivity chat = controller.get();
        final ListView list = (ListView) chat.findViewById(R.id.listChat);

        chat.findViewById(R.id.ivAttach).performClick();
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The pick result hands back a content URI for a 2000x1000 picture, which the provider
        // resolves to its file path.
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(gallery.add(jpeg(2000, 1000))));
        String sentId = b.next(4, "msg").getMap("attach").getString("id");
        JsonObjectWrapper sent = b.call(new ImageRequests().imageRequest(0, 0, sentId)).getMap("data");
        // Scaling keeps the aspect ratio: width is the limit, 1024/2000 = 0.512, giving 1024x512,
        // and 512 is within 768.
        assertEquals("scaled to fit 1024x768", "1024x512", sent.getInt("width") + "x" + sent.getInt("height"));
        TestSupport.waitFor("my picture's row", () -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.panelMyAttachFile).getVisibility());
        // The thumbnail is cached as the attachment id plus "_thumb" and must not be empty.
        assertTrue("its thumbnail fetched", new File(AppSettings.appCacheDirectory, sentId + "_thumb").length() > 0);

        File picture = jpeg(32, 24);
        String id = b.call(new ImageRequests().uploadRequest(picture.getPath())).getMap("data").getString("id");
        // An empty text with an attachment id makes a picture-only message.
        b.worker.send(requests.sendMessageRequest(me, "", "pic" + me, id));
        TestSupport.waitFor("the received picture's row", () -> list.getAdapter().getCount() == 2);
        assertEquals(id, row(list, 1, R.id.tvOtherAttachName));

        list.getAdapter().getView(1, null, list).findViewById(R.id.bOpen).performClick();
        TestSupport.waitFor("the picture popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Opening the picture caches it under its id byte for byte as uploaded.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(AppSettings.appCacheDirectory, id).toPath()));

        list.getAdapter().getView(1, null, list).findViewById(R.id.bSave).performClick();
        // Saving copies the picture into the download directory as the id plus ".jpeg" and has it
        // scanned into the gallery.
        final File saved = new File(AppSettings.downloadDirectory, id + ".jpeg");
        TestSupport.waitFor("the saved picture scanned", () -> ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(saved.toPath()));
        // The toast is posted to the UI thread after the scan.
        TestSupport.waitFor("the saved toast", () -> ("Image Saved to " + AppSettings.downloadDirectory + " Folder").equals(ShadowToast.getTextOfLatestToast()));
        // Closes the chat so its lifecycle ends before the next test.
        controller.pause().stop().destroy();
    }

    /**
     * Writes an all-black RGB JPEG of the given size to a new temporary file.
     */
    private static File jpeg(int width, int height) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The device's media store: keeps each picture as a file and answers its DATA column. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * A picture's index in this list is its id in every URI the provider hands out.
         */
        private final List<File> files = new ArrayList<File>();

        /**
         * Appends the file and returns an images URI whose id is its index, starting from 0.
         */
        Uri add(File file) {
            files.add(file);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1);
        }

        /**
         * Creates a new cache file and registers an output stream for its URI on the shadow
         * resolver, so what the app writes there lands in that file.
         */
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(getContext().getCacheDir(), "media" + files.size() + ".jpg");
            try {
                shadowOf(getContext().getContentResolver()).registerOutputStream(add(file), new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // The returned URI uses the caller's base but the same index, so query resolves it to
            // the same file.
            return ContentUris.withAppendedId(uri, files.size() - 1);
        }

        /**
         * Ignores projection, selection and order: always one row holding the file path at the
         * URI's id; an id not from add fails on the list lookup.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
            cursor.addRow(new Object[] { files.get((int) ContentUris.parseId(uri)).getPath() });
            return cursor;
        }

        /**
         * Updates report one changed row, deletes none, and every item is typed as a JPEG.
         */
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public String getType(Uri uri) { return "image/jpeg"; }
        public boolean onCreate() { return true; }
    }
}
