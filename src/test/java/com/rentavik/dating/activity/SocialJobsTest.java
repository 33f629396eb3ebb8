package com.rentavik.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.rentavik.dating.TestSupport;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
import unnamed.AuthRequests;
import unnamed.BlogRequests;
import unnamed.ImageRequests;
import unnamed.JsonArrayWrapper;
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

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    private <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        screens.add(controller);
        return controller.get();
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
        return v instanceof PullToRefreshAdapterViewBase ? (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) v).getRefreshableView() : (AdapterView<?>) v;
    }

    private static ListAdapter waitForRows(String what, final AdapterView<?> view, final int rows) throws Exception {
        TestSupport.waitFor(what, () -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        return (ListAdapter) view.getAdapter();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static int write(TestSupport.Member m, String title, String... photo) throws Exception {
        return m.call(new BlogRequests().writeRequest(title, "Content of " + title, photo)).getInt("id");
    }

    private static FileOutputStream newOutput(File file) {
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String startedScreen(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The device's media store as far as the blog screen uses it: each saved picture is a file. */
    public static class MediaStoreFake extends ContentProvider {
        final List<File> files = new ArrayList<File>();

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            try {
                files.add(File.createTempFile("h9media", ".jpg"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return ContentUris.withAppendedId(uri, files.size() - 1);
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[] {files.get((int) ContentUris.parseId(uri)).getPath()});
            return cursor;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 1;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    @Test
    public void friendsListPendingRequestsAcceptRejectChatAndDelete() throws Exception {
        login();
        TestSupport.Member asker1 = member(), asker2 = member();
        asker1.call(new SocialRequests().friendAddRequest(me.userId));
        asker2.call(new SocialRequests().friendAddRequest(me.userId));
        FriendListActivity screen = open(FriendListActivity.class);
        ListView view = (ListView) list(screen, R.id.listFriend);
        ListAdapter adapter = waitForRows("two requests", view, 2);
        int first = adapter.getItem(0).toString().startsWith(asker1.userId + ";") ? 0 : 1;
        View row = adapter.getView(first, null, view);
        assertEquals(View.VISIBLE, row.findViewById(R.id.panelButton).getVisibility());

        row.findViewById(R.id.bAccept).performClick();
        TestSupport.waitFor("accepted", () -> adapter.getItem(first).toString().matches(asker1.userId + ";.*;1;.*"));
        adapter.getView(1 - first, null, view).findViewById(R.id.bReject).performClick();
        waitForRows("rejected", view, 1);

        view.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog(), R.id.bChat);
        assertEquals(ChatActivity.class.getName(), startedScreen(screen));
        assertEquals(asker1.userId, AppSettings.selectedItemId);
        view.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog(), R.id.bDelete);
        waitForRows("deleted", view, 0);
        assertEquals(0, me.call(new SocialRequests().friendListRequest()).getList("friends").size());
    }

    @Test
    public void myBlogsListViewAndDeleteAfterConfirming() throws Exception {
        login();
        write(me, "First post");
        int second = write(me, "Second post");
        final BlogActivity screen = open(BlogActivity.class);
        AdapterView<?> view = list(screen, R.id.listBlog);
        TestSupport.waitFor("my two posts", () -> BlogActivity.getBlogItems(screen).size() == 2);

        view.performItemClick(null, 1, 0); // newest first, under the pull header
        assertEquals(second, AppSettings.selectedChatId);
        click(ShadowDialog.getLatestDialog(), R.id.bView);
        assertEquals(BlogDetailActivity.class.getName(), startedScreen(screen));

        view.performItemClick(null, 1, 0);
        click(ShadowDialog.getLatestDialog(), R.id.bDelete);
        click(ShadowDialog.getLatestDialog(), R.id.bCancel);
        view.performItemClick(null, 1, 0);
        click(ShadowDialog.getLatestDialog(), R.id.bDelete);
        click(ShadowDialog.getLatestDialog(), R.id.bDelete);
        TestSupport.waitFor("one post left", () -> BlogActivity.getBlogItems(screen).size() == 1);
        assertEquals(1, me.call(new BlogRequests().myRequest()).getList("blogs").size());
    }

    @Test
    public void blogPostShowsCountsCommentsLikesAndTheOwnerEditsIt() throws Exception {
        login();
        File picture = File.createTempFile("h9pic", ".jpg");
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        String photo = me.call(new ImageRequests().uploadRequest(picture.getPath())).getMap("data").getString("id");
        AppSettings.selectedChatId = write(me, "Holiday", photo);
        for (String text : new String[] {"Nice one", "Lovely"}) {
            member().call(new BlogRequests().commentAddRequest(AppSettings.selectedChatId, text));
        }
        final BlogDetailActivity screen = open(BlogDetailActivity.class);
        TestSupport.waitFor("post and two comments", () -> BlogDetailActivity.getComments(screen).size() == 1 + 2);
        assertEquals("Holiday", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Content of Holiday", ((TextView) screen.findViewById(R.id.tvBlogContent)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.tvComment)).getText().toString());
        assertEquals(photo, AppSettings.blogPhotoId);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bEdit).getVisibility());

        screen.findViewById(R.id.bSendChat).performClick(); // an empty comment is refused
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Komentar"));
        ((EditText) screen.findViewById(R.id.etComment)).setText("My own reply");
        screen.findViewById(R.id.bSendChat).performClick();
        TestSupport.waitFor("my comment", () -> BlogDetailActivity.getComments(screen).size() == 1 + 3);

        screen.findViewById(R.id.bFav).performClick();
        TestSupport.waitFor("liked", () -> ((TextView) screen.findViewById(R.id.tvLove)).getText().toString().equals("1"));
        screen.findViewById(R.id.bFav).performClick();
        TestSupport.waitFor("unliked", () -> ((TextView) screen.findViewById(R.id.tvLove)).getText().toString().equals("0"));

        screen.findViewById(R.id.bEdit).performClick();
        assertEquals(EditBlogActivity.class.getName(), startedScreen(screen));
        EditBlogActivity edit = open(EditBlogActivity.class);
        assertEquals("Holiday", ((EditText) edit.findViewById(R.id.edBlogTitle)).getText().toString());
        ((EditText) edit.findViewById(R.id.edBlogTitle)).setText("Holiday, edited");
        edit.findViewById(R.id.bUpdate).performClick();
        TestSupport.waitFor("edit saved", edit::isFinishing);
        assertEquals("Holiday, edited", me.call(new BlogRequests().detailRequest(AppSettings.selectedChatId)).getString("title"));
        DatingApp.database.queryListCache("blog_detail").close(); // the app-wide database is still open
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
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        leaveScreens();

        File picture = File.createTempFile("h9pic", ".png");
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 160 * 120; i++) {
            image.setRGB(i % 160, i / 160, i * 7919); // a picture of more than 1 KB
        }
        ImageIO.write(image, "png", picture);
        new File(AppSettings.appCacheDirectory).mkdirs(); // the app's folder on the mounted card
        MediaStoreFake media = Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
        CreateBlogActivity withPicture = open(CreateBlogActivity.class);
        for (int i = 0; i < 2; i++) { // the preview's copy and the posted copy
            final int n = i;
            shadowOf(withPicture.getContentResolver()).registerOutputStreamSupplier(ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, n), () -> newOutput(media.files.get(n)));
        }
        withPicture.findViewById(R.id.addPhoto).performClick();
        shadowOf(withPicture).receiveResult(shadowOf(withPicture).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        ((EditText) withPicture.findViewById(R.id.edBlogTitle)).setText("My photo");
        ((EditText) withPicture.findViewById(R.id.edBlogContent)).setText("Look at this picture.");
        withPicture.findViewById(R.id.bPost).performClick();
        TestSupport.waitFor("picture post written", withPicture::isFinishing);
        JsonArrayWrapper mine = me.call(new BlogRequests().myRequest()).getList("blogs");
        assertEquals(2, mine.size());
        Packet detail = me.call(new BlogRequests().detailRequest(mine.getObject(0).getInt("id")));
        assertEquals("My photo", detail.getString("title"));
        assertEquals(1, detail.getList("photos").size());
    }

    @Test
    public void anotherMembersBlogsOpenWithoutTheEditButton() throws Exception {
        login();
        TestSupport.Member writer = member();
        write(writer, "Older");
        int newest = write(writer, "Newer");
        AppSettings.selectedItemId = writer.userId;
        OtherBlogActivity screen = open(OtherBlogActivity.class);
        TestSupport.waitFor("the member's two posts", () -> OtherBlogActivity.getBlogList(screen).size() == 2);
        OtherBlogActivity.getBlogAdapter(screen).getView(0, null, list(screen, R.id.listBlog)).findViewById(R.id.panelTopBlogger).performClick();
        assertEquals(BlogDetailActivity.class.getName(), startedScreen(screen));
        assertEquals(newest, AppSettings.selectedChatId);
        BlogDetailActivity detail = open(BlogDetailActivity.class);
        TestSupport.waitFor("the post", () -> "Newer".equals(BlogDetailActivity.getBlogTitle(detail)));
        assertEquals(View.GONE, detail.findViewById(R.id.bEdit).getVisibility());
    }

    @Test
    public void whoViewedAndWhoCommentedOnMyBlogs() throws Exception {
        login();
        int post = write(me, "Read me");
        for (int i = 0; i < 2; i++) {
            TestSupport.Member reader = member();
            reader.call(new BlogRequests().detailRequest(post));
            reader.call(new BlogRequests().commentAddRequest(post, "Comment " + i));
        }
        BlogViewActivity views = open(BlogViewActivity.class);
        TestSupport.waitFor("two views", () -> BlogViewActivity.getBlogList(views).size() == 2);
        BlogViewActivity.getAdapter(views).getView(0, null, list(views, R.id.listBlogView)).findViewById(R.id.panelBlogView).performClick();
        assertEquals(BlogDetailActivity.class.getName(), startedScreen(views));
        assertEquals(post, AppSettings.selectedChatId);

        CommentBlogActivity comments = open(CommentBlogActivity.class);
        TestSupport.waitFor("two comments", () -> CommentBlogActivity.getCommentList(comments).size() == 2);
        AppSettings.selectedChatId = 0;
        CommentBlogActivity.getAdapter(comments).getView(1, null, list(comments, R.id.listCommentBlog)).findViewById(R.id.panelBlogView).performClick();
        assertEquals(BlogDetailActivity.class.getName(), startedScreen(comments));
        assertEquals(post, AppSettings.selectedChatId);
    }

    @Test
    public void loveMatchOffersTheBadgeBySmsUntilPremiumIsGranted() throws Exception {
        TestSupport.Member woman = member();
        ProfileData profile = new ProfileData();
        profile.username = profile.displayName = myName = TestSupport.uniqueName("h9w");
        profile.email = myName + "@example.com";
        profile.password = "secret1";
        profile.msisdn = "0800";
        profile.birthday = "631152000000";
        profile.gender = 2; // the members registered by the tests are men
        woman.call(new AuthRequests().registerRequest(profile));
        member();
        member();
        TestSupport.storeLogin(myName, "secret1");
        TestSupport.startApp();
        LoveMatchActivity screen = open(LoveMatchActivity.class);
        TestSupport.waitFor("matches and the badge offer", () -> LoveMatchActivity.getMatches(screen).size() > 1 && LoveMatchActivity.getShortCode(screen) != null);
        assertFalse(AppSettings.isPremium);
        AdapterView<?> grid = list(screen, R.id.gridLoveMatch);
        grid.performItemClick(null, 1, 0);
        click(ShadowDialog.getLatestDialog(), R.id.bBuy);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(LoveMatchActivity.getShortCode(screen), sms.getDestinationAddress());
        assertEquals(LoveMatchActivity.getSmsNumber(screen), sms.getText());
        assertEquals(Boolean.FALSE, woman.call(new SocialRequests().loveRequest()).get("ispremium")); // an SMS credits nothing
        grid.performItemClick(null, 0, 0); // the first match is free
        assertEquals(OtherProfileActivity.class.getName(), startedScreen(screen));

        AppServer.grantPremium(myName);
        leaveScreens();
        LoveMatchActivity premium = open(LoveMatchActivity.class);
        TestSupport.waitFor("premium matches", () -> AppSettings.isPremium && LoveMatchActivity.getMatches(premium).size() > 1);
        list(premium, R.id.gridLoveMatch).performItemClick(null, 1, 0);
        assertEquals(OtherProfileActivity.class.getName(), startedScreen(premium));
        assertEquals(LoveMatchActivity.getMatchId(premium, 1), AppSettings.selectedItemId);
    }

    @Test
    public void flowersReceivedOpenTheSendersProfile() throws Exception {
        login();
        String first = TestSupport.uniqueName("h9f"), second = TestSupport.uniqueName("h9f");
        TestSupport.register(first, "secret1");
        int secondId = TestSupport.register(second, "secret1").userId;
        AppServer.giveFlower(first, myName);
        AppServer.giveFlower(second, myName);
        FlowerGiftActivity screen = open(FlowerGiftActivity.class);
        TestSupport.waitFor("two senders", () -> FlowerGiftActivity.getItems(screen).size() == 2);
        list(screen, R.id.listFlowerGift).performItemClick(null, 0, 0);
        assertEquals(OtherProfileActivity.class.getName(), startedScreen(screen));
        assertEquals(secondId, AppSettings.selectedItemId); // the latest flower first
    }

    @Test
    public void whoFavouritedAndWhoViewedMeAreShownOnlyToPremiumMembers() throws Exception {
        login();
        int last = 0;
        for (int i = 0; i < 2; i++) {
            TestSupport.Member fan = member();
            fan.call(new ProfileRequests().favoriteUserRequest(me.userId, true));
            fan.call(new ProfileRequests().profileRequest(me.userId));
            last = fan.userId;
        }
        FavouriteMeActivity favs = open(FavouriteMeActivity.class);
        TestSupport.waitFor("store offer", () -> favs.findViewById(R.id.panelStore).getVisibility() == View.VISIBLE);
        ViewMeActivity views = open(ViewMeActivity.class);
        TestSupport.waitFor("store offer", () -> views.findViewById(R.id.panelStore).getVisibility() == View.VISIBLE);
        views.findViewById(R.id.bStore).performClick();
        assertEquals(BadgeStoreActivity.class.getName(), startedScreen(views));

        AppServer.grantPremium(myName);
        leaveScreens();
        FavouriteMeActivity paidFavs = open(FavouriteMeActivity.class);
        TestSupport.waitFor("two fans", () -> FavouriteMeActivity.getItems(paidFavs).size() == 2);
        ViewMeActivity paidViews = open(ViewMeActivity.class);
        TestSupport.waitFor("two viewers", () -> ViewMeActivity.getItems(paidViews).size() == 2);
        list(paidFavs, R.id.gridFavMe).performItemClick(null, 0, 0); // the first tile
        assertEquals(OtherProfileActivity.class.getName(), startedScreen(paidFavs));
        list(paidViews, R.id.gridViewMe).performItemClick(null, 0, 0);
        assertEquals(OtherProfileActivity.class.getName(), startedScreen(paidViews));
        assertEquals(last, AppSettings.selectedItemId); // the latest viewer first
    }

    @Test
    public void helloListShowsMembersAndOpensOne() throws Exception {
        member();
        member();
        MainActivity main = login();
        MainActivity.getViewPager(main).setCurrentItem(4, false); // the hello tab's own list lets go of the replies
        TestSupport.waitFor("hello tab closed", () -> main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpMain + ":0").getView() == null);
        HelloActivity screen = open(HelloActivity.class);
        TestSupport.waitFor("members", () -> HelloActivity.getItems(screen).size() > 1);
        HelloActivity.getGridView(screen).performItemClick(null, 0, 0);
        assertEquals(OtherProfileActivity.class.getName(), startedScreen(screen));
    }
}
