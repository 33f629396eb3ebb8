/*
 * Robolectric tests for the social screens: friends, own and other members' blogs, post detail,
 * writing posts, love match, the flower, favourite and viewer lists, and the hello list. Each test
 * seeds data as registered members and usually logs in through login, which keeps myName and me.
 * open builds a screen directly with Robolectric and keeps its controller, so that leaveScreens
 * can close every screen in the order opened. Screens take the member or post to show from
 * AppSettings fields set before open. Tests read screen state through static getters on the
 * activity classes, and check launches with started, which also consumes the intent.
 */
package com.rentavik.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.rentavik.dating.TestSupport;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stub.AppServer;
import unnamed.AppSettings;
import unnamed.AuthRequests;
import unnamed.BlogRequests;
import unnamed.ImageRequests;
import unnamed.JsonArrayWrapper;
import unnamed.JsonObjectWrapper;
import unnamed.Packet;
import unnamed.ProfileData;
import unnamed.ProfileRequests;
import unnamed.SocialRequests;

/**
 * Friends, blogs, love match, flowers and the "who" lists, through the screens against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Controllers in the order the screens were opened; leaveScreens closes them in that same
     * order and then empties the list.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    /**
     * Set by login; the love-match test sets it itself to the account it signs in with.
     */
    private String myName;
    private TestSupport.Member me;

    /** Registers a member (kept in me) and starts the app logged in as that member. */
    private MainActivity login() throws Exception {
        myName = TestSupport.uniqueName("h9me");
        me = TestSupport.register(myName, "secret1");
        TestSupport.storeLogin(myName, "secret1");
        return TestSupport.startApp();
    }

    private static TestSupport.Member member() throws Exception {
        return TestSupport.register(TestSupport.uniqueName("h9m"), "secret1");
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup runs the new screen through create, start and resume, and the controller added
        // last is the one just built.
        screens.add(Robolectric.buildActivity(screen).setup());
        return screen.cast(screens.get(screens.size() - 1).get());
    }

    /** Leaves every screen opened so far, as Back does. */
    private void leaveScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    private static AdapterView<?> list(Activity a, int id) {
        View v = a.findViewById(id);
        // Pull-to-refresh widgets wrap the real list, so it is unwrapped before clicks or counts
        // reach it; any other view is cast directly.
        return v instanceof PullToRefreshAdapterViewBase ? (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) v).getRefreshableView() : (AdapterView<?>) v;
    }

    private static View row(Activity a, int listId, int position) {
        AdapterView<?> list = list(a, listId);
        // Builds a fresh row view, with no view to reuse, so the buttons inside the row can be
        // clicked.
        return ((ListAdapter) list.getAdapter()).getView(position, null, list);
    }

    private static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int write(TestSupport.Member m, String title, String... photo) throws Exception {
        // With no photo ids given, photo is an empty array. The new post's id is read from the
        // reply.
        return m.call(new BlogRequests().writeRequest(title, "Content of " + title, photo)).getInt("id");
    }

    private static String started(Activity a) {
        // Throws if the screen started nothing, because the next intent is then null.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void friendsListPendingRequestsAcceptRejectChatAndDelete() throws Exception {
        login();
        TestSupport.Member asker = member();
        asker.call(new SocialRequests().friendAddRequest(me.userId));
        member().call(new SocialRequests().friendAddRequest(me.userId));
        FriendListActivity screen = open(FriendListActivity.class);
        AdapterView<?> view = list(screen, R.id.listFriend);
        TestSupport.waitFor("two requests", () -> view.getCount() == 2);
        // A friend item's text starts with the member id and a semicolon, so the asker's row is
        // the one that starts with their id.
        int first = view.getItemAtPosition(0).toString().startsWith(asker.userId + ";") ? 0 : 1;

        row(screen, R.id.listFriend, first).findViewById(R.id.bAccept).performClick();
        // Acceptance shows as the item text turning into the asker's id, other fields, and then a
        // field of 1, for example 17;name;1;... for asker 17.
        TestSupport.waitFor("accepted", () -> view.getItemAtPosition(first).toString().matches(asker.userId + ";.*;1;.*"));
        row(screen, R.id.listFriend, 1 - first).findViewById(R.id.bReject).performClick();
        // The rejected request is removed, leaving only the accepted friend.
        TestSupport.waitFor("rejected", () -> view.getCount() == 1);

        view.performItemClick(null, 0, 0); // a member without a photo as well
        tapInDialog(R.id.bChat);
        // Joining the class name with the selected id checks in one assertion both the screen
        // started and the member it will show.
        assertEquals(ChatActivity.class.getName() + asker.userId, started(screen) + AppSettings.selectedItemId);
        view.performItemClick(null, 0, 0);
        tapInDialog(R.id.bDelete);
        // Deleting the last friend empties the list.
        TestSupport.waitFor("deleted", () -> view.getCount() == 0);
    }

    @Test
    public void myBlogsListViewAndDeleteAfterConfirming() throws Exception {
        login();
        write(me, "First post");
        // The second post is the newest, so it is the first one under the list header.
        int second = write(me, "Second post");
        BlogActivity screen = open(BlogActivity.class);
        TestSupport.waitFor("my two posts", () -> BlogActivity.getBlogItems(screen).size() == 2);
        AdapterView<?> view = list(screen, R.id.listBlog);
        view.performItemClick(null, 1, 0); // the newest, under the pull header
        tapInDialog(R.id.bView);
        assertEquals(BlogDetailActivity.class.getName() + second, started(screen) + AppSettings.selectedBlogId);

        view.performItemClick(null, 1, 0);
        tapInDialog(R.id.bDelete);
        // Cancel in the confirmation keeps the post; the next pass confirms with the dialog's own
        // delete button.
        tapInDialog(R.id.bCancel);
        view.performItemClick(null, 1, 0);
        tapInDialog(R.id.bDelete);
        tapInDialog(R.id.bDelete);
        TestSupport.waitFor("one post left", () -> BlogActivity.getBlogItems(screen).size() == 1);

        screen.findViewById(R.id.bCreateBlog).performClick(); // back from "write a post": a fresh list
        assertEquals(CreateBlogActivity.class.getName(), started(screen));
        // A cancelled result from the write screen makes BlogActivity finish and start itself
        // again, which the check after leaveScreens confirms.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        leaveScreens();
        assertEquals(BlogActivity.class.getName(), started(screen));
        BlogActivity fresh = open(BlogActivity.class);
        TestSupport.waitFor("the list again", () -> BlogActivity.getBlogItems(fresh).size() == 1);
    }

    @Test
    public void blogPostShowsCountsCommentsLikesAndTheOwnerEditsIt() throws Exception {
        login();
        File picture = File.createTempFile("h9pic", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        String photo = me.call(new ImageRequests().uploadRequest(picture.getPath())).getMap("data").getString("id");
        // The detail screen reads which post to show from AppSettings.selectedBlogId.
        AppSettings.selectedBlogId = write(me, "Holiday", photo);
        member().call(new BlogRequests().commentAddRequest(AppSettings.selectedBlogId, "Nice one"));
        member().call(new BlogRequests().commentAddRequest(AppSettings.selectedBlogId, "Lovely"));
        BlogDetailActivity screen = open(BlogDetailActivity.class);
        // The comment list holds the post itself plus its comments, hence 1 + 2.
        TestSupport.waitFor("post and two comments", () -> BlogDetailActivity.getComments(screen).size() == 1 + 2);
        assertEquals("Holiday|Content of Holiday|2", text(screen, R.id.tvTitle) + "|" + text(screen, R.id.tvBlogContent) + "|" + text(screen, R.id.tvComment));
        // Opening a post that has a photo stores that photo's id in AppSettings.blogPhotoId.
        assertEquals(photo, AppSettings.blogPhotoId);
        // The edit button is shown only to the post's owner.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bEdit).getVisibility());

        screen.findViewById(R.id.bSendChat).performClick(); // an empty comment is refused
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Komentar"));
        ((EditText) screen.findViewById(R.id.etComment)).setText("My own reply");
        screen.findViewById(R.id.bSendChat).performClick();
        // The own comment makes the list 1 + 3 and the counter "3".
        TestSupport.waitFor("my comment, counted", () -> BlogDetailActivity.getComments(screen).size() == 1 + 3
                && text(screen, R.id.tvComment).equals("3"));
        screen.findViewById(R.id.bFav).performClick();
        // Each tap on the like button toggles it, so the count goes to 1 and then back to 0.
        TestSupport.waitFor("liked", () -> text(screen, R.id.tvLove).equals("1"));
        screen.findViewById(R.id.bFav).performClick();
        TestSupport.waitFor("unliked", () -> text(screen, R.id.tvLove).equals("0"));

        screen.findViewById(R.id.bEdit).performClick();
        assertEquals(EditBlogActivity.class.getName(), started(screen));
        EditBlogActivity edit = open(EditBlogActivity.class);
        assertEquals("Holiday", text(edit, R.id.edBlogTitle));
        ((EditText) edit.findViewById(R.id.edBlogTitle)).setText("Holiday, edited");
        edit.findViewById(R.id.bUpdate).performClick();
        // The edit screen finishes once the server has saved the new title.
        TestSupport.waitFor("edit saved", edit::isFinishing);
        assertEquals("Holiday, edited", me.call(new BlogRequests().detailRequest(AppSettings.selectedBlogId)).getString("title"));
        DatingApp.database.queryListCache("blog_detail").close(); // the post had a photo: the database stays open
    }

    @Test
    public void writeAPostWithTextAndWithAPicture() throws Exception {
        login();
        CreateBlogActivity screen = open(CreateBlogActivity.class);
        screen.findViewById(R.id.bPost).performClick(); // an empty post is refused
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Title"));
        ((EditText) screen.findViewById(R.id.edBlogTitle)).setText("My day");
        ((EditText) screen.findViewById(R.id.edBlogContent)).setText("It was a good day.");
        screen.findViewById(R.id.bPost).performClick();
        TestSupport.waitFor("text post written", screen::isFinishing);
        // A post that is written returns RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        leaveScreens();

        File picture = File.createTempFile("h9pic", ".png");
        BufferedImage image = new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 160 * 120; i++) {
            // Fills the top-left 160 by 120 pixels, column i % 160 and row i / 160, with varying
            // colours, so the PNG does not compress to under 1 KB.
            image.setRGB(i % 160, i / 160, i * 7919); // more than 1 KB
        }
        ImageIO.write(image, "png", picture);
        new File(AppSettings.appCacheDirectory).mkdirs(); // the app's folder on the mounted card
        CreateBlogActivity withPicture = open(CreateBlogActivity.class);
        ContentResolver gallery = withPicture.getContentResolver();
        for (int i = 0; i < 2; i++) { // the gallery copies for the preview and for the post
            final File copy = File.createTempFile("h9copy", ".jpg");
            // Content URIs ending in /0 and /1 each get an output stream into a temp file and a
            // cursor that returns that file's path for any column.
            Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i);
            shadowOf(gallery).registerOutputStream(uri, new FileOutputStream(copy));
            shadowOf(gallery).setCursor(uri, new BaseCursor() {
                public boolean moveToFirst() { return true; }
                public int getColumnIndex(String column) { return 0; }
                public String getString(int column) { return copy.getPath(); }
            });
        }
        withPicture.findViewById(R.id.addPhoto).performClick();
        // The picker is answered with a plain file URI of the large picture.
        shadowOf(withPicture).receiveResult(shadowOf(withPicture).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        ((EditText) withPicture.findViewById(R.id.edBlogTitle)).setText("My photo");
        ((EditText) withPicture.findViewById(R.id.edBlogContent)).setText("Look at this picture.");
        withPicture.findViewById(R.id.bPost).performClick();
        TestSupport.waitFor("picture post written", withPicture::isFinishing);
        // The newest post comes first in the member's own blog list.
        int newest = me.call(new BlogRequests().myRequest()).getList("blogs").getObject(0).getInt("id");
        JsonArrayWrapper photos = me.call(new BlogRequests().detailRequest(newest)).getList("photos");
        assertEquals(1, photos.size());
        JsonObjectWrapper posted = me.call(new ImageRequests().imageRequest(0, 0, photos.getObject(0).getString("id"))).getMap("data");
        // A 2000 by 1000 picture fitted into 1024 by 768 scales by the smaller of 1024/2000 and
        // 768/1000, which is 0.512, giving 1024 by 512.
        assertEquals("scaled to fit 1024x768", "1024x512", posted.getInt("width") + "x" + posted.getInt("height"));
        leaveScreens();

        File notes = File.createTempFile("h9notes", ".txt"); // more than 1 KB, and no picture
        // 2000 zero bytes make a file over 1 KB that is not a picture.
        Files.write(notes.toPath(), new byte[2000]);
        CreateBlogActivity withNotes = open(CreateBlogActivity.class);
        withNotes.findViewById(R.id.addPhoto).performClick();
        shadowOf(withNotes).receiveResult(shadowOf(withNotes).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(notes)));
        ((EditText) withNotes.findViewById(R.id.edBlogTitle)).setText("My notes");
        ((EditText) withNotes.findViewById(R.id.edBlogContent)).setText("Notes, not a picture.");
        withNotes.findViewById(R.id.bPost).performClick();
        TestSupport.waitFor("post without the file written", withNotes::isFinishing);
        newest = me.call(new BlogRequests().myRequest()).getList("blogs").getObject(0).getInt("id");
        Packet notesPost = me.call(new BlogRequests().detailRequest(newest));
        // The post is still written, with its title and no photo attached.
        assertEquals("My notes 0", notesPost.getString("title") + " " + notesPost.getList("photos").size());
    }

    @Test
    public void newBlogsTabMarksOnlyAPostWithAPicture() throws Exception {
        TestSupport.Member writer = member();
        File picture = File.createTempFile("h9pic", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        String photo = writer.call(new ImageRequests().uploadRequest(picture.getPath())).getMap("data").getString("id");
        int withPhoto = write(writer, "With a picture", photo);
        // Both posts are written before login, so the new tab shows them as soon as it loads.
        int plain = write(writer, "Without a picture");
        MainActivity main = login();
        main.onClick(main.findViewById(R.id.tabNew));
        // Page 6 is the new tab, found by the pager's fragment tag.
        String tag = "android:switcher:" + R.id.vpMain + ":6";
        TestSupport.waitFor("the new posts", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null
                && TestSupport.itemCount(TestSupport.list(main.getSupportFragmentManager().findFragmentByTag(tag).getView())) > 1);
        AbsListView view = TestSupport.list(main.getSupportFragmentManager().findFragmentByTag(tag).getView());
        // The header adapter is unwrapped so that positions count data rows only.
        ListAdapter rows = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        String marks = "";
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, view);
            String id = ((TextView) row.findViewById(R.id.tvBlogId)).getText().toString();
            // Only the two seeded posts are recorded, because other posts may also appear in the
            // list.
            if (id.equals("" + plain) || id.equals("" + withPhoto)) {
                marks += id + "=" + row.findViewById(R.id.ivAttachImage).getVisibility() + " ";
            }
        }
        // The plain post comes first, with no attachment mark (GONE), and the post with a picture
        // shows one (VISIBLE).
        assertEquals(plain + "=" + View.GONE + " " + withPhoto + "=" + View.VISIBLE + " ", marks);
    }

    @Test
    public void anotherMembersBlogsAndWhoViewedOrCommentedOnMine() throws Exception {
        login();
        int post = write(me, "Read me");
        TestSupport.Member writer = member();
        write(writer, "Older");
        int newest = write(writer, "Newer");
        for (TestSupport.Member reader : new TestSupport.Member[] {writer, member()}) {
            // The writer and one more member each open and comment on the own post, which gives
            // two views and two comments.
            reader.call(new BlogRequests().detailRequest(post));
            reader.call(new BlogRequests().commentAddRequest(post, "Seen it"));
        }
        // OtherBlogActivity lists the posts of the member whose id is in
        // AppSettings.selectedItemId.
        AppSettings.selectedItemId = writer.userId;
        OtherBlogActivity blogs = open(OtherBlogActivity.class);
        TestSupport.waitFor("the member's two posts", () -> OtherBlogActivity.getBlogList(blogs).size() == 2);
        row(blogs, R.id.listBlog, 1).findViewById(R.id.panelTopBlogger).performClick(); // the newest, under the pull header
        assertEquals(BlogDetailActivity.class.getName() + newest, started(blogs) + AppSettings.selectedBlogId);
        BlogDetailActivity detail = open(BlogDetailActivity.class);
        TestSupport.waitFor("the post", () -> "Newer".equals(BlogDetailActivity.getBlogTitle(detail)));
        // The edit button is hidden on another member's post.
        assertEquals(View.GONE, detail.findViewById(R.id.bEdit).getVisibility());

        BlogViewActivity views = open(BlogViewActivity.class);
        CommentBlogActivity comments = open(CommentBlogActivity.class);
        TestSupport.waitFor("two views, two comments", () -> BlogViewActivity.getBlogList(views).size() == 2 && CommentBlogActivity.getCommentList(comments).size() == 2);
        // The id is reset so that only the row click can set it back to the own post's id.
        AppSettings.selectedBlogId = 0;
        row(views, R.id.listBlogView, 1).findViewById(R.id.panelBlogView).performClick();
        assertEquals(BlogDetailActivity.class.getName() + post, started(views) + AppSettings.selectedBlogId);
        AppSettings.selectedBlogId = 0;
        // The row at position 2 of the comment list is used to open the post.
        row(comments, R.id.listCommentBlog, 2).findViewById(R.id.panelBlogView).performClick();
        assertEquals(BlogDetailActivity.class.getName() + post, started(comments) + AppSettings.selectedBlogId);
    }

    @Test
    public void loveMatchOffersTheBadgeBySmsUntilPremiumIsGranted() throws Exception {
        TestSupport.Member woman = member();
        ProfileData profile = new ProfileData();
        // The chained assignment gives the account the same username and display name, and keeps
        // the name in myName for login.
        profile.username = profile.displayName = myName = TestSupport.uniqueName("h9w");
        profile.password = "secret1";
        profile.gender = 2; // the members the tests register are men
        // The registration is sent through an existing member's connection, but it creates the
        // separate account that is logged in below.
        woman.call(new AuthRequests().registerRequest(profile));
        member();
        // Two more members give the love match list more than one entry.
        member();
        TestSupport.storeLogin(myName, "secret1");
        TestSupport.startApp();
        LoveMatchActivity screen = open(LoveMatchActivity.class);
        TestSupport.waitFor("matches and the badge offer", () -> LoveMatchActivity.getMatches(screen).size() > 1 && LoveMatchActivity.getShortCode(screen) != null);
        list(screen, R.id.gridLoveMatch).performItemClick(null, 1, 0);
        // Tapping a locked match offers the badge. Buying sends an SMS to the screen's short code,
        // with the screen's SMS number as the text.
        tapInDialog(R.id.bBuy);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(LoveMatchActivity.getShortCode(screen) + " " + LoveMatchActivity.getSmsNumber(screen), sms.getDestinationAddress() + " " + sms.getText());
        assertEquals(Boolean.FALSE, woman.call(new SocialRequests().loveRequest()).get("ispremium")); // the SMS credits nothing
        list(screen, R.id.gridLoveMatch).performItemClick(null, 0, 0); // the first match is free
        assertEquals(OtherProfileActivity.class.getName(), started(screen));

        AppServer.grantPremium(myName);
        leaveScreens();
        // After premium is granted, a fresh screen is opened so that it loads with premium state.
        LoveMatchActivity premium = open(LoveMatchActivity.class);
        TestSupport.waitFor("premium matches", () -> AppSettings.isPremium && LoveMatchActivity.getMatches(premium).size() > 1);
        list(premium, R.id.gridLoveMatch).performItemClick(null, 1, 0);
        // For a premium member, a match past the first opens that member's profile directly.
        assertEquals(OtherProfileActivity.class.getName() + LoveMatchActivity.getMatchId(premium, 1), started(premium) + AppSettings.selectedItemId);
    }

    @Test
    public void membersWhoSentFlowersFavouritedOrViewedMeTheLatterOnlyForPremium() throws Exception {
        login();
        int last = 0;
        for (int i = 0; i < 2; i++) {
            String name = TestSupport.uniqueName("h9fan");
            TestSupport.Member fan = TestSupport.register(name, "secret1");
            // Each fan gives a flower, favourites the member and views the profile; last keeps the
            // second fan's id.
            AppServer.giveFlower(name, myName);
            fan.call(new ProfileRequests().favoriteUserRequest(me.userId, true));
            fan.call(new ProfileRequests().profileRequest(me.userId));
            last = fan.userId;
        }
        FlowerGiftActivity flowers = open(FlowerGiftActivity.class);
        FavouriteMeActivity favs = open(FavouriteMeActivity.class);
        ViewMeActivity views = open(ViewMeActivity.class);
        TestSupport.waitFor("two senders, store offers", () -> FlowerGiftActivity.getItems(flowers).size() == 2
                && favs.findViewById(R.id.panelStore).getVisibility() == View.VISIBLE && views.findViewById(R.id.panelStore).getVisibility() == View.VISIBLE);
        list(flowers, R.id.listFlowerGift).performItemClick(null, 0, 0);
        assertEquals(OtherProfileActivity.class.getName() + last, started(flowers) + AppSettings.selectedItemId); // the latest first
        views.findViewById(R.id.bStore).performClick();
        // The store button on the viewer list opens BadgeStoreActivity.
        assertEquals(BadgeStoreActivity.class.getName(), started(views));

        AppServer.grantPremium(myName);
        leaveScreens();
        FavouriteMeActivity paidFavs = open(FavouriteMeActivity.class);
        ViewMeActivity paidViews = open(ViewMeActivity.class);
        // With premium, both lists load the two fans.
        TestSupport.waitFor("two fans, two viewers", () -> FavouriteMeActivity.getItems(paidFavs).size() == 2 && ViewMeActivity.getItems(paidViews).size() == 2);
        list(paidFavs, R.id.gridFavMe).performItemClick(null, 0, 0); // the first tile
        Object firstFan = ((Map<?, ?>) FavouriteMeActivity.getItems(paidFavs).get(0)).get("id");
        assertEquals(OtherProfileActivity.class.getName() + firstFan, started(paidFavs) + AppSettings.selectedItemId);
        list(paidViews, R.id.gridViewMe).performItemClick(null, 0, 0);
        // The first viewer tile is the fan who viewed last.
        assertEquals(OtherProfileActivity.class.getName() + last, started(paidViews) + AppSettings.selectedItemId);
    }

    @Test
    public void helloListShowsMembersAndOpensOne() throws Exception {
        member();
        member();
        MainActivity main = login();
        MainActivity.getViewPager(main).setCurrentItem(4, false); // the hello tab's own list lets go of the replies
        // Leaving page 0 far enough behind makes the pager destroy that fragment's view, which is
        // the wait's signal.
        TestSupport.waitFor("hello tab closed", () -> main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpMain + ":0").getView() == null);
        HelloActivity screen = open(HelloActivity.class);
        TestSupport.waitFor("members", () -> HelloActivity.getItems(screen).size() > 1);
        HelloActivity.getGridView(screen).performItemClick(null, 0, 0);
        Object first = ((Map<?, ?>) HelloActivity.getItems(screen).get(0)).get("id");
        assertEquals(OtherProfileActivity.class.getName() + first, started(screen) + AppSettings.selectedItemId);
        leaveScreens(); // a closed screen lets go of the hello replies
        // messageListeners is a private Map on DatingApp that is read by reflection; the closed
        // screen must no longer be among its values.
        java.lang.reflect.Field listeners = DatingApp.class.getDeclaredField("messageListeners");
        listeners.setAccessible(true);
        assertTrue(!((Map<?, ?>) listeners.get(DatingApp.getInstance())).containsValue(screen));
    }
}
