/*
 * Robolectric tests for the profile screens: the own profile, editing it, other members' profiles,
 * badges, the block list and search. Each test seeds data by sending request packets as registered
 * members, logs one in through loginAs, and drives the screens, checking both what they show and
 * what the server returns afterwards. open clicks a view, builds the activity that the click
 * started, and records its controller in screens, so a test can later pause, stop and destroy that
 * screen. Dialog buttons are pressed on the latest shown dialog, and asynchronous replies are
 * awaited with TestSupport.waitFor.
 */
package com.rentavik.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentavik.dating.TestSupport;
import com.rentavik.dating.fundate.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stub.AppServer;
import unnamed.AppSettings;
import unnamed.ImageRequests;
import unnamed.Packet;
import unnamed.ProfileRequests;
import unnamed.SettingRequests;
import unnamed.SocialRequests;

/**
 * Own and other profiles, badges, the block list and search, through the screens against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * One request builder is shared by all tests for the profile requests they send directly as a
     * member.
     */
    private static final ProfileRequests PROFILE = new ProfileRequests();
    /**
     * Maps each activity built by open or openProfileOf to its controller, so a test that holds
     * only the activity can still drive its lifecycle; JUnit makes a new instance for each test,
     * so the map starts empty every time.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<Activity, ActivityController<?>>();
    /**
     * Set by loginAs; open(main, ...) and openMyProfile need it to be set first.
     */
    private MainActivity main;

    /** Registers a member and starts the app logged in as that member. */
    private TestSupport.Member loginAs(String name) throws Exception {
        TestSupport.Member member = TestSupport.register(name, "secret1");
        // The login is stored before startApp, so the app starts signed in as the member just
        // registered.
        TestSupport.storeLogin(name, "secret1");
        main = TestSupport.startApp();
        return member;
    }

    /** Clicks the view and builds the screen the click started. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is loaded from the intent's component name and cast to whatever type the
        // caller's variable declares. If the click started no activity, next is null and this line
        // throws.
        ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        // setup takes the new activity through create, start and resume, so its views exist before
        // the test touches them.
        screens.put(screen.setup().get(), screen);
        return screen.get();
    }

    private MyProfileActivity openMyProfile() throws Exception {
        MyProfileActivity my = open(main, R.id.menuMyProfile);
        // panelLoading turning GONE is the signal that the own profile has finished loading.
        TestSupport.waitFor("own profile", () -> my.findViewById(R.id.panelLoading).getVisibility() == View.GONE);
        return my;
    }

    private OtherProfileActivity openProfileOf(TestSupport.Member member) throws Exception {
        // The screen is built without an intent, so the member to show is passed through
        // AppSettings.selectedItemId before building.
        AppSettings.selectedItemId = member.userId;
        ActivityController<OtherProfileActivity> screen = Robolectric.buildActivity(OtherProfileActivity.class);
        OtherProfileActivity profile = screen.setup().get();
        screens.put(profile, screen);
        TestSupport.waitFor("the profile", () -> profile.findViewById(R.id.panelLoading).getVisibility() == View.GONE);
        return profile;
    }

    private static void tap(int buttonId) {
        // Needs a dialog to be showing; the button is looked up in the most recently shown one.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    private static String text(Object screen, int id) {
        // Accepts a view, a dialog or an activity and searches from its root view; anything else
        // is cast to Activity.
        View root = screen instanceof View ? (View) screen : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView()
                : ((Activity) screen).getWindow().getDecorView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AdapterView<?> list(Activity a, int id) {
        return (AdapterView<?>) a.findViewById(id);
    }

    private static int count(Activity a, int id) {
        // Returns -1 while no adapter is set, so a count of 0 always means an adapter that has no
        // rows.
        return list(a, id).getAdapter() == null ? -1 : list(a, id).getAdapter().getCount();
    }

    private static String item(Activity a, int id, int position, String key) {
        // Items of these adapters are HashMaps keyed by field name, and the value is read as a
        // String.
        return (String) ((HashMap<?, ?>) list(a, id).getAdapter().getItem(position)).get(key);
    }

    private static View row(Activity a, int id, int position) {
        // Builds a fresh row view, with no view to reuse, so that buttons and texts inside one row
        // can be reached.
        return list(a, id).getAdapter().getView(position, null, list(a, id));
    }

    private static void waitForToast(String text) throws Exception {
        // Only the latest toast is compared, so the wait ends once the expected text is the newest
        // one.
        TestSupport.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void picture(OutputStream out) throws Exception {
        // Writes an 8 by 8 black PNG and closes the stream, which the media-store output stream
        // needs before it can be read.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        out.close();
    }

    /** Uploads a picture as the member's photo and returns its id. */
    private static String addPhoto(TestSupport.Member member) throws Exception {
        File file = File.createTempFile("photo", ".png");
        picture(new FileOutputStream(file));
        // The upload reply carries the new image id under data.id, and addPhotoRequest then
        // attaches that image to the member's profile.
        String id = member.call(new ImageRequests().uploadRequest(file.getPath())).getMap("data").getString("id");
        member.call(PROFILE.addPhotoRequest(id));
        return id;
    }

    private static Packet mine(TestSupport.Member member) throws Exception {
        return member.call(PROFILE.myProfileRequest());
    }

    /** Whether a list item of the reply starts with that key and id. */
    private static boolean listHas(Packet reply, String key, int userId) {
        // Matches on the reply's JSON text, with the key as the first field of a list item. For
        // key "userid" and id 42 it looks for {"userid":42, and the trailing comma keeps 42 from
        // matching an id of 421.
        return reply.toString().contains("{\"" + key + "\":" + userId + ",");
    }

    @Test
    public void myProfileShowsTheServerDataAndUploadsAPhotoPickedFromTheGallery() throws Exception {
        String name = TestSupport.uniqueName("me");
        TestSupport.Member me = loginAs(name);
        me.call(PROFILE.editStatusRequest("Feeling fine"));
        addPhoto(me);
        addPhoto(me);
        MyProfileActivity my = openMyProfile();
        TestSupport.waitFor("both photos", () -> count(my, R.id.gProfile) == 2);
        assertTrue(text(my, R.id.tvNameAndAge).startsWith(name + " , "));
        assertEquals("Feeling fine", text(my, R.id.tvProfileStatus));
        // A member who has just registered has no active badges, so the count shows "0".
        assertEquals("0", text(my, R.id.tvCountActive));
        // The valid-until line stays hidden for a member who is not premium.
        assertEquals(View.GONE, my.findViewById(R.id.tvValidUntil).getVisibility());

        // The picker hands back a document of the device's media store.
        my.findViewById(R.id.addPhoto).performClick();
        // The add-photo click starts a picker for a result, which the test answers by hand below.
        Intent pick = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        // A row is inserted into the shadow media store and filled with a PNG, so the content
        // behind the picked URI is a readable picture.
        Uri media = my.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        picture(my.getContentResolver().openOutputStream(media));
        // The picker's reply is a document URI under the media documents authority with id
        // "image:" plus the media row id, which the screen has to resolve back to that row.
        shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildDocumentUri(
                "com.android.providers.media.documents", "image:" + media.getLastPathSegment())));
        TestSupport.waitFor("the new photo", () -> count(my, R.id.gProfile) == 3);
        Packet reply = mine(me);
        assertEquals(3, reply.getList("photos").size());
        // The photo picked last, at index 2, becomes the avatar on the server.
        assertEquals(reply.getList("photos").get(2), reply.getString("avatar"));

        // A premium member sees until when.
        screens.get(my).pause().stop().destroy();
        AppServer.grantPremium(name);
        // The server's "valid" field is epoch milliseconds; the test formats it as day-month-year
        // in the default time zone, the same text the screen must show after "Valid until: ".
        String until = new SimpleDateFormat("dd-MM-yyyy").format(new Date(Long.parseLong(mine(me).getString("valid"))));
        MyProfileActivity premium = openMyProfile();
        assertEquals(View.VISIBLE, premium.findViewById(R.id.tvValidUntil).getVisibility());
        assertEquals("Valid until: " + until, text(premium, R.id.tvValidUntil));
    }

    @Test
    public void aPhotoBecomesTheProfilePictureAndAnotherIsDeleted() throws Exception {
        TestSupport.Member me = loginAs(TestSupport.uniqueName("me"));
        String kept = addPhoto(me);
        addPhoto(me);
        MyProfileActivity my = openMyProfile();
        TestSupport.waitFor("both photos", () -> count(my, R.id.gProfile) == 2);
        AdapterView<?> gallery = list(my, R.id.gProfile);
        // Gallery order is not fixed, so the kept photo's position is found by comparing item 0's
        // "avatar" value; if it is not at 0, it is at 1.
        int keptAt = kept.equals(item(my, R.id.gProfile, 0, "avatar")) ? 0 : 1;

        gallery.performItemClick(null, keptAt, keptAt);
        tap(R.id.bUseAsProfile);
        // Confirms the choice; the avatar change is then read back from the server by polling.
        tap(R.id.bYes);
        TestSupport.waitFor("the new avatar", () -> kept.equals(mine(me).getString("avatar")));

        // The other photo sits at 1 - keptAt, that is, the position the kept one does not hold.
        gallery.performItemClick(null, 1 - keptAt, 1 - keptAt);
        tap(R.id.bDeleteGallery);
        tap(R.id.bYes);
        // After a delete the screen finishes and, as the next check shows, starts
        // MyProfileActivity again to reload.
        TestSupport.waitFor("the screen to reload", () -> my.isFinishing());
        assertEquals(MyProfileActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        // Only the kept photo remains in the server's photo list.
        assertEquals(Arrays.asList(kept), mine(me).getList("photos").items);
    }

    @Test
    public void activatingABadgeNeedsOneAndOtherwiseShowsTheServersMessage() throws Exception {
        String name = TestSupport.uniqueName("me");
        TestSupport.Member me = loginAs(name);
        MyProfileActivity my = openMyProfile();
        my.findViewById(R.id.panelActive).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tvMsg).startsWith("Use one Active badge now?"));
        tap(R.id.bAgree);
        // With no badge, confirming shows the server's refusal as a toast.
        waitForToast("You have no such badge left. Buy one in the Badge Store.");

        AppServer.grantBadge(name, "active");
        my.findViewById(R.id.panelActive).performClick();
        tap(R.id.bAgree);
        waitForToast("Activate Badge Success");
        // The granted badge is used up by the activation, so the server then reports 0 left.
        assertEquals(0, mine(me).getInt("active_badge"));
    }

    @Test
    public void editingTheOwnProfileSendsTheFieldsAndShowsThemAgain() throws Exception {
        String name = TestSupport.uniqueName("me");
        TestSupport.Member me = loginAs(name);
        MyProfileActivity my = openMyProfile();
        ProfileInterestActivity edit = open(my, R.id.panelProfileInterest);
        TestSupport.waitFor("the filled form", () -> edit.findViewById(R.id.panelLoading).getVisibility() == View.GONE);
        assertEquals(name, text(edit, R.id.etName));
        // A newly registered member's form shows 1990 as the birth year.
        assertEquals("1990", text(edit, R.id.etYear));

        // A month out of range is refused on the screen.
        ((TextView) edit.findViewById(R.id.etMonth)).setText("13");
        edit.findViewById(R.id.bUpdate).performClick();
        // A month of 13 is refused with a toast before anything is sent.
        assertEquals("Wrong Month", ShadowToast.getTextOfLatestToast());
        // So is a day past the month's end, also in a leap year's February.
        for (String[] dayMonthYear : new String[][] { { "31", "4", "1990" }, { "30", "2", "1992" } }) {
            for (int i = 0; i < 3; i++) {
                ((TextView) edit.findViewById(new int[] { R.id.etDay, R.id.etMonth, R.id.etYear }[i])).setText(dayMonthYear[i]);
            }
            edit.findViewById(R.id.bUpdate).performClick();
            assertEquals("Wrong Day", ShadowToast.getTextOfLatestToast());
        }
        ((TextView) edit.findViewById(R.id.etYear)).setText("1990");

        ((TextView) edit.findViewById(R.id.etName)).setText("Renamed");
        ((TextView) edit.findViewById(R.id.etMonth)).setText("7");
        ((TextView) edit.findViewById(R.id.etDay)).setText("4");
        ((Spinner) edit.findViewById(R.id.spLocation)).setSelection(2);
        ((Spinner) edit.findViewById(R.id.spInterest)).setSelection(3);
        // Spinner positions 2 and 3 come out as location id 3 and interest id 4. The wait is
        // needed because selection listeners run after setSelection returns.
        TestSupport.waitFor("the choices", () -> ProfileInterestActivity.getProfileData(edit).location == 3
                && ProfileInterestActivity.getProfileData(edit).interests.contains(4));
        edit.findViewById(R.id.bUpdate).performClick();
        // The reply finishes the screen first, then posts the toast to the UI thread.
        TestSupport.waitFor("the saved profile", () -> edit.isFinishing() && "Success Update".equals(ShadowToast.getTextOfLatestToast()));
        Packet reply = mine(me);
        assertEquals("Renamed", reply.getString("displayname"));
        // The birthday is sent as year/month/day with zero padding, so day 4, month 7 and year
        // 1990 give "1990/07/04".
        assertEquals("1990/07/04", reply.getString("bday"));
        assertEquals(3, reply.getInt("locid"));
        assertEquals(Arrays.asList(4), reply.getList("interest").items);

        // Back on the own profile, which reloads itself.
        Intent asked = shadowOf(my).getNextStartedActivityForResult().intent;
        // The edit screen's result code and intent are handed back to the own profile, as the
        // framework would do when the edit finishes.
        shadowOf(my).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        screens.get(my).pause().stop().destroy();
        // The old screen is destroyed and the one it restarted is built from the intent it
        // started, so the reload is actually shown.
        MyProfileActivity shown = Robolectric.buildActivity(MyProfileActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("the renamed profile", () -> text(shown, R.id.tvNameAndAge).startsWith("Renamed , "));
    }

    @Test
    public void anotherMembersProfileShowsItsDataButTheBirthdayItsOwnerHid() throws Exception {
        String otherName = TestSupport.uniqueName("bob");
        TestSupport.Member other = TestSupport.register(otherName, "secret1");
        other.call(PROFILE.editStatusRequest("Hi there"));
        addPhoto(other);
        addPhoto(other);
        // The other member hides their birthday, which the details screen must then respect.
        other.call(new SettingRequests().birthdaySettingRequest(false));
        loginAs(TestSupport.uniqueName("me"));
        OtherProfileActivity profile = openProfileOf(other);
        TestSupport.waitFor("both photos", () -> count(profile, R.id.gProfile) == 2);
        assertEquals(otherName, text(profile, R.id.tvNameAndAge));
        assertEquals("Hi there", text(profile, R.id.tvProfileStatus));
        ChatActivity chat = open(profile, R.id.panelChat);
        assertEquals(otherName, text(chat, R.id.tvName));
        // The chat is destroyed, leaving the profile as the screen from which details are opened.
        screens.get(chat).pause().stop().destroy();

        ProfileInterestActivity details = open(profile, R.id.panelProfileInterest);
        // The otherProfile section is shown only when the details are another member's.
        assertEquals(View.VISIBLE, details.findViewById(R.id.otherProfile).getVisibility());
        assertEquals(otherName, text(details, R.id.tvName));
        assertEquals("hidden", text(details, R.id.tvBirthday));
        // These are the location and religion this test expects the server to hold for a member
        // who never edited them.
        assertEquals("Jakarta", text(details, R.id.tvLocation));
        assertEquals("Islam", text(details, R.id.tvReligion));
    }

    @Test
    public void anotherMemberIsAskedAsFriendFavouritedSentAFlowerBlockedAndUnblocked() throws Exception {
        String name = TestSupport.uniqueName("me"), otherName = TestSupport.uniqueName("bob");
        TestSupport.Member other = TestSupport.register(otherName, "secret1");
        TestSupport.Member blockedBefore = TestSupport.register(TestSupport.uniqueName("bob"), "secret1");
        TestSupport.Member me = loginAs(name);
        // A member reported before the screen opens means the block list later holds two entries,
        // this one and the member blocked on screen.
        me.call(PROFILE.reportRequest(blockedBefore.userId));
        OtherProfileActivity profile = openProfileOf(other);

        profile.findViewById(R.id.panelAddContact).performClick();
        // The friend request is seen in the other member's friend list, which names the asker
        // under "userid".
        TestSupport.waitFor("the friend request", () -> listHas(other.call(new SocialRequests().friendListRequest()), "userid", me.userId));
        profile.findViewById(R.id.panelFav).performClick();
        TestSupport.waitFor("the favourite", () -> listHas(me.call(new SocialRequests().favoriteListRequest()), "user_id", other.userId));
        // A second tap removes the favourite again, which the next wait confirms on the server.
        profile.findViewById(R.id.panelFav).performClick();
        TestSupport.waitFor("no favourite", () -> !listHas(me.call(new SocialRequests().favoriteListRequest()), "user_id", other.userId));

        // The flower is paid by SMS to the short code the server gave for flowers.
        profile.findViewById(R.id.panelSendGift).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tvMsg).startsWith("Send a flower to " + otherName + " "));
        tap(R.id.bYes);
        // Sending the gift pays by SMS to 9288, with a text made of FLOWER, the sender's name and
        // the receiver's id.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9288", sms.getDestinationAddress());
        assertEquals("FLOWER " + name + " " + other.userId, sms.getText());
        // Firing the sent PendingIntent with RESULT_OK is what leads to the "Request Sent" toast.
        sms.getSentIntent().send(Activity.RESULT_OK);
        waitForToast("Request Sent");

        // Back from a chat opened here, the screen still takes its replies.
        ChatActivity chat = open(profile, R.id.panelChat);
        // Replays Android's lifecycle order for a chat that covers the profile and then closes, so
        // the profile has been stopped and restarted before it blocks.
        screens.get(profile).pause().stop();
        screens.get(chat).pause();
        screens.get(profile).restart().resume();
        screens.get(chat).stop().destroy();
        profile.findViewById(R.id.panelBlockUser).performClick();
        // The block label turning to "BLOCKED" marks the server's reply as handled.
        TestSupport.waitFor("blocked", () -> "BLOCKED".equals(text(profile, R.id.tvLabelBlockUser)));
        BlockListActivity blocks = open(openMyProfile(), R.id.panelBlockUser);
        TestSupport.waitFor("both blocked members", () -> count(blocks, R.id.listBlocked) == 2);
        // Row order is not fixed, so the row whose user id is the other member's is picked.
        int at = text(row(blocks, R.id.listBlocked, 0), R.id.tvUserId).equals("" + other.userId) ? 0 : 1;
        row(blocks, R.id.listBlocked, at).findViewById(R.id.bUnblock).performClick();
        TestSupport.waitFor("one blocked member", () -> count(blocks, R.id.listBlocked) == 1);
        assertEquals("" + blockedBefore.userId, text(row(blocks, R.id.listBlocked, 0), R.id.tvUserId));
        // After unblocking, the server's report list no longer holds the other member under
        // "block_id".
        assertFalse(listHas(me.call(PROFILE.reportListRequest()), "block_id", other.userId));
    }

    @Test
    public void buyingABadgeSendsTheSmsButLeavesItUnpaid() throws Exception {
        String name = TestSupport.uniqueName("me");
        TestSupport.Member me = loginAs(name);
        BadgeStoreActivity store = open(main, R.id.menuBadgeStore);
        // The test treats AppSettings.aboutText becoming "badge-" plus the member's id as the sign
        // that the store's offers have loaded.
        TestSupport.waitFor("the offers", () -> ("badge-" + me.userId).equals(AppSettings.aboutText));
        store.findViewById(R.id.panelFav).performClick();
        assertEquals("Buy one Favourite badge for Rp 2.000 by SMS to 9288.", text(ShadowDialog.getLatestDialog(), R.id.tvMsg));
        tap(R.id.bAgree);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9288", sms.getDestinationAddress());
        // The badge is ordered by an SMS whose text is "BADGE FAV" followed by the buyer's name.
        assertEquals("BADGE FAV " + name, sms.getText());
        sms.getSentIntent().send(Activity.RESULT_OK);
        waitForToast("Request Sent");
        // The server records the purchase request under "badge-" plus the member's id.
        TestSupport.waitFor("the buy request", () -> AppServer.purchaseRequests(name).contains("badge-" + me.userId));
        // Sending the SMS credits nothing, so the server's favourite badge count stays 0.
        assertEquals(0, mine(me).getInt("fav_badge"));
    }

    @Test
    public void searchSendsTheCriteriaShowsOnlyMatchingMembersAndOpensOne() throws Exception {
        HashSet<String> wanted = new HashSet<String>();
        // Three members at location 6 with religions 5, 5 and 4; only the two with 5 are expected
        // in the results.
        for (int religion : new int[] { 5, 5, 4 }) {
            TestSupport.Member member = TestSupport.register(TestSupport.uniqueName("bob"), "secret1");
            Packet edit = new Packet("edit");
            // The edit packet is built by hand with its type set to 7 and the fields loc and
            // religion.
            edit.type = 7;
            edit.put("loc", 6);
            edit.put("religion", religion);
            member.call(edit);
            if (religion == 5) {
                wanted.add("" + member.userId);
            }
        }
        loginAs(TestSupport.uniqueName("me"));
        SearchActivity search = open(main, R.id.menuSearch);
        // The criteria are loaded once the religion spinner holds 8 entries.
        TestSupport.waitFor("the criteria", () -> count(search, R.id.spReligion) == 8);
        ((Spinner) search.findViewById(R.id.spLocation)).setSelection(6);
        ((Spinner) search.findViewById(R.id.spReligion)).setSelection(5);
        // Here spinner positions 6 and 5 become ids 6 and 5, so search ids equal the positions,
        // unlike the profile form's.
        TestSupport.waitFor("the choices", () -> SearchActivity.searchState.locationId == 6 && SearchActivity.searchState.religionId == 5);
        ResultActivity results = open(search, R.id.bSearch);
        TestSupport.waitFor("the results", () -> results.findViewById(R.id.panelLoading).getVisibility() == View.GONE);
        assertEquals(2, count(results, R.id.gridSearchResult));
        // Both result ids are compared as a set, because the server's order is not fixed.
        assertEquals(wanted, new HashSet<String>(Arrays.asList(item(results, R.id.gridSearchResult, 0, "id"),
                item(results, R.id.gridSearchResult, 1, "id"))));

        list(results, R.id.gridSearchResult).performItemClick(null, 1, 1);
        assertEquals(OtherProfileActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        // Tapping a result stores its id in AppSettings.selectedItemId, which the profile screen
        // it starts will read.
        assertEquals(item(results, R.id.gridSearchResult, 1, "id"), "" + AppSettings.selectedItemId);
    }
}
