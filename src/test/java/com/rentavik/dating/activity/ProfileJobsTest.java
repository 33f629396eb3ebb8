package com.rentavik.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentavik.dating.TestSupport;
import com.rentavik.dating.fundate.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ImageRequests;
import unnamed.JsonArrayWrapper;
import unnamed.Packet;
import unnamed.ProfileRequests;

/**
 * Profiles, badges, blocks and search, each through its screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private static final ProfileRequests PROFILE = new ProfileRequests();
    private MainActivity main;

    /** Registers a member and starts the app logged in as that member. */
    private TestSupport.Member loginAs(String name) throws Exception {
        TestSupport.Member member = TestSupport.register(name, "secret1");
        TestSupport.storeLogin(name, "secret1");
        main = TestSupport.startApp();
        return member;
    }

    /** Clicks the view and builds the screen the click started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    private static void tap(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(Activity a, int id) {
        return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
    }

    private static String addPhoto(TestSupport.Member member, String name) throws Exception {
        File file = File.createTempFile("photo" + name, ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        if (member == null) {
            return file.getPath();
        }
        String id = member.call(new ImageRequests().uploadRequest(file.getPath())).getMap("data").getString("id");
        member.call(PROFILE.addPhotoRequest(id));
        return id;
    }

    private static JsonArrayWrapper photos(TestSupport.Member member) throws Exception {
        return member.call(PROFILE.myProfileRequest()).getList("photos");
    }

    @Test
    public void myProfileShowsTheServerDataAndUploadsAPhotoPickedFromTheGallery() throws Exception {
        String name = TestSupport.uniqueName("me");
        TestSupport.Member me = loginAs(name);
        me.call(PROFILE.editStatusRequest("Feeling fine"));
        addPhoto(me, "a");
        addPhoto(me, "b");
        final MyProfileActivity my = open(main, R.id.menuMyProfile);
        TestSupport.waitFor("own profile", () -> count(my, R.id.gProfile) == 2);
        assertTrue(text(my, R.id.tvNameAndAge).startsWith(name + " , "));
        assertEquals("Feeling fine", text(my, R.id.tvProfileStatus));
        assertEquals("0", text(my, R.id.tvCountActive));
        assertEquals(View.GONE, my.findViewById(R.id.tvValidUntil).getVisibility());

        // The gallery picker hands back a media document; the media store names its file.
        my.findViewById(R.id.addPhoto).performClick();
        Intent pick = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        android.net.Uri media = my.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (java.io.OutputStream out = my.getContentResolver().openOutputStream(media)) {
            out.write(java.nio.file.Files.readAllBytes(new File(addPhoto(null, "picked")).toPath()));
        }
        System.out.println("DBG inserted " + media);
        android.database.Cursor dbg = my.getContentResolver().query(media, null, null, null, null);
        System.out.println("DBG " + dbg + " " + (dbg == null ? -1 : dbg.getCount()) + " " + java.util.Arrays.toString(dbg.getColumnNames()));
        dbg.moveToFirst(); System.out.println("DBG data " + dbg.getString(dbg.getColumnIndex("_data")));
        shadowOf(my).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:" + android.content.ContentUris.parseId(media))));
        TestSupport.waitFor("the new photo", () -> count(my, R.id.gProfile) == 3);
        Packet mine = me.call(PROFILE.myProfileRequest());
        assertEquals(3, mine.getList("photos").size());
        assertEquals(mine.getList("photos").get(2), mine.getString("avatar"));
    }
}
