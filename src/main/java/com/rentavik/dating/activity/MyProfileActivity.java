/*
 * Shows and edits the signed-in user's own profile. onCreate registers six packet listeners and
 * sends a profile request, and onResponse routes each reply by the quoted key it finds in the
 * packet text. A "my" reply fills AppSettings and the avatar, age and photo-key fields, posts
 * ProfileUpdateRunnable to the UI thread and starts ProfileListCheckTask. Adding a photo runs in
 * this order: image pick, resize and save, upload request, "upload" reply, add-photo request,
 * "phadd" reply, then avatar edit. The public static methods take the activity as owner and give
 * the listener, task and runnable classes access to its private views, lists and dialogs.
 */
package com.rentavik.dating.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.AppSettings;
import unnamed.AvatarGalleryAdapter;
import unnamed.BadgeActivatedRunnable;
import unnamed.ProfileThumbCancelListener;
import unnamed.ExpectedValueMatcher;
import unnamed.DateUtils;
import unnamed.ImageUtils;
import unnamed.JsonArrayWrapper;
import unnamed.JsonObjectWrapper;
import unnamed.MediaUtils;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.MyProfileItemClickListener;
import unnamed.Packet;
import unnamed.ProfileActionOneListener;
import unnamed.ProfileActionTwoListener;
import unnamed.ProfileAdapterRefreshRunnable;
import unnamed.ProfileAvatarTask;
import unnamed.ProfileDialogCloseListener;
import unnamed.ProfileImageLoader;
import unnamed.ProfileKeyRefreshRunnable;
import unnamed.ProfileListCheckTask;
import unnamed.ProfileMessageRunnable;
import unnamed.ProfileReloadRunnable;
import unnamed.ProfileStatusListener;
import unnamed.ProfileSyncRunnable;
import unnamed.ProfileThumbUpdateListener;
import unnamed.ProfileUpdateRunnable;
import unnamed.WrappedException;

public class MyProfileActivity extends BaseActivity implements MessageHandler{

    private TextView activeCountView,
            favCountView,
            nameAgeView,
            validUntilView,
            statusView;

    /**
     * avatar keeps the raw "avatar" value of the last "my" reply, which can be null or the text
     * "null". age is the result of DateUtils.yearsSince on the stored birthday.
     */
    private String avatar;
    private int age;

    private ImageView profilePictureView,
            addPhotoView;

    private Gallery photoGallery;

    private ScrollView profileScroll;
    private RelativeLayout loadingPanel;

    /**
     * Rows of the photo gallery. This list is handed to the adapter at creation, and getAvatarAt
     * reads each row's "avatar" entry.
     */
    private ArrayList<HashMap<String, String>> avatarList;

    private AvatarGalleryAdapter galleryAdapter;

    /**
     * Each listener matches one reply key. All six are added in onCreate and removed together by
     * unregisterListeners.
     */
    private MessageRequest myListener,
            addPhotoListener,
            imageListener,
            uploadListener,
            activateBadgeListener,
            deletePhotoListener;

    /**
     * uploadPath keeps the picked image's path. badgeConfig holds the "badgeconf" template whose
     * %title showActivateDialog fills in; it stays empty until a "my" reply carries that key.
     */
    private String uploadPath,
    badgeConfig = "";

    /**
     * Target size of the re-encoded upload, set by saveResizedBitmap.
     */
    private int resizedWidth,
            resizedHeight;

    private ToastUtils toast = new ToastUtils();

    /**
     * Shared by every instance and written by computeThumbSize just before each resize URL is
     * built, so each URL must be built right after its own computeThumbSize call.
     */
    private static int thumbWidth = 0,
            thumbHeight = 0;

    /**
     * The reference is volatile because parsePhotoList replaces the whole list. The list's
     * contents are changed in place by the "phadd" branch and by fillGallery.
     */
    private volatile List<String> photoPaths = new ArrayList<>();

    /**
     * Set to 120 on screens at most 320 wide and to 150 otherwise.
     */
    private int galleryItemWidth = 0;

    @Override
    protected void onResume() {
        super.onResume();
        statusView.invalidate();
        // The upload and image listeners are registered again on every resume and removed on
        // pause, so their replies are taken only while this screen is in the foreground.
        DatingApp.getInstance().addMessageListener(MyProfileActivity.this, uploadListener);
        DatingApp.getInstance().addMessageListener(MyProfileActivity.this, imageListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DatingApp.getInstance().removeMessageListener(uploadListener);
        DatingApp.getInstance().removeMessageListener(imageListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("ON DESTROY");
        unregisterListeners();
    }

    @Override
    public void onBackPressed() {
        finish();
        slideInLeft();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile);

        if(AppSettings.screenWidth <= 320){
            galleryItemWidth = 120;
        }
        else if(AppSettings.screenWidth > 320){
            galleryItemWidth = 150;
        }

        loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);

        activeCountView = (TextView) findViewById(R.id.tvCountActive);
        favCountView = (TextView) findViewById(R.id.tvCountFav);
        validUntilView = (TextView) findViewById(R.id.tvValidUntil);
        nameAgeView = (TextView) findViewById(R.id.tvNameAndAge);
        statusView = (TextView) findViewById(R.id.tvProfileStatus);
        profilePictureView = (ImageView) findViewById(R.id.ivProfilePict);
        addPhotoView = (ImageView) findViewById(R.id.ivPhotoAdd);
        profileScroll = (ScrollView) findViewById(R.id.panelProfile);
        // The profile picture width is the same screenWidth value that later serves as the
        // thumbnail width in resize requests.
        profilePictureView.getLayoutParams().width = AppSettings.screenWidth;
        profilePictureView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        avatarList = new ArrayList<>();
        galleryAdapter = new AvatarGalleryAdapter(MyProfileActivity.this, avatarList);
        photoGallery = (Gallery) findViewById(R.id.gProfile);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A negative left margin of half the display width shifts the gallery left; on a display
        // 1080 pixels wide the margin is -540.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) photoGallery.getLayoutParams();
        margins.setMargins((-metrics.widthPixels / 2), margins.topMargin, margins.rightMargin, margins.bottomMargin);

        photoGallery.setAdapter(galleryAdapter);
        photoGallery.setOnItemClickListener(new MyProfileItemClickListener(MyProfileActivity.this));

        // Each matcher pairs a number with the reply key that onResponse later tests for in the
        // packet text. All six are registered before the profile request is sent at the end of
        // onCreate.
        myListener = new ExpectedValueMatcher(7, "my");
        DatingApp.getInstance().addMessageListener(MyProfileActivity.this, myListener);
        addPhotoListener = new ExpectedValueMatcher(7, "phadd");
        DatingApp.getInstance().addMessageListener(MyProfileActivity.this, addPhotoListener);
        uploadListener = new ExpectedValueMatcher(8, "upload");
        DatingApp.getInstance().addMessageListener(MyProfileActivity.this, uploadListener);
        activateBadgeListener = new ExpectedValueMatcher(7, "activatebadge");
        DatingApp.getInstance().addMessageListener(MyProfileActivity.this, activateBadgeListener);
        deletePhotoListener = new ExpectedValueMatcher(7, "phdel");
        DatingApp.getInstance().addMessageListener(MyProfileActivity.this, deletePhotoListener);
        imageListener = new ExpectedValueMatcher(8, "image");
        DatingApp.getInstance().addMessageListener(MyProfileActivity.this, imageListener);

        // The reply to this request is handled by the "my" branch of onResponse.
        DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.myProfileRequest());
    }

    /**
     * Called before finish on the back button, after a successful photo delete and after the
     * interest screen returns, and again from onDestroy.
     */
    private void unregisterListeners(){
        DatingApp.getInstance().removeMessageListener(myListener);
        DatingApp.getInstance().removeMessageListener(addPhotoListener);
        DatingApp.getInstance().removeMessageListener(imageListener);
        DatingApp.getInstance().removeMessageListener(uploadListener);
        DatingApp.getInstance().removeMessageListener(activateBadgeListener);
        DatingApp.getInstance().removeMessageListener(deletePhotoListener);
    }

    @Override
    public final boolean onResponse(final Packet p) {
        System.out.println("Packet My Profile " + p);
        if (! MediaUtils.isBlank(p.toString()) && p.toString().contains("\"my\"")) {
            System.out.println("MASUK PROFILE");
            // The AppSettings fields take the reply values by key: "status" goes to sessionToken,
            // "valid" goes to deviceToken with a default of "0", and the two badge counts go to
            // pendingRequestCount and unreadMessageCount.
            AppSettings.sessionToken = MediaUtils.orDefault(p.getString("status"), "");
            AppSettings.deviceToken = MediaUtils.orDefault(p.getString("valid"), "0");
            AppSettings.pendingRequestCount = p.getInt("active_badge");
            AppSettings.unreadMessageCount = p.getInt("fav_badge");
            AppSettings.religionId = p.getInt("religion");
            AppSettings.lookId = p.getInt("look");
            AppSettings.jobId = p.getInt("job");
            AppSettings.locationId = p.getInt("locid");
            if(p.has("badgeconf")){
                badgeConfig = p.getString("badgeconf");
            }

            // Only the first entry of the "interest" and "hobby" arrays is kept. An empty array
            // leaves the earlier value in place, and a read failure on "interest" also skips the
            // "hobby" lookup.
            try {
                JsonArrayWrapper rs = p.getList("interest");

                if(rs.items.size() > 0){
                    AppSettings.interestId = (Integer) rs.get(0);
                }
                rs = p.getList("hobby");

                if(rs.items.size() > 0){
                    AppSettings.hobbyId = (Integer) rs.get(0);
                }

            } catch (WrappedException e) {
                e.printStackTrace();
            }

            AppSettings.chatName = MediaUtils.orDefault(p.getString("displayname"), "");
            AppSettings.location = MediaUtils.orDefault(p.getString("loc"), "");
            AppSettings.birthday = MediaUtils.orDefault(p.getString("bday"), "");
            AppSettings.viewMode = AppSettings.ownerMode;
            AppSettings.myAvatar = MediaUtils.orDefault(p.getString("avatar"), "");

            System.out.println("VALIDITY: "+AppSettings.deviceToken);

            // The raw value is kept here, while AppSettings.myAvatar holds the same value with a
            // blank default.
            avatar= p.getString("avatar");
            // Age is derived from the "bday" value, which was stored in AppSettings.birthday
            // above.
            age = DateUtils.yearsSince(AppSettings.birthday);

            parsePhotoList(p);

            // The local "user_pp_thumb" setting is inserted the first time and updated after that,
            // so it stays a single entry holding the current avatar key.
            if(! MediaUtils.isBlank(avatar)){
                Cursor check = DatingApp.database.querySetting("user_pp_thumb");
                if(check.getCount() == 0){
                    DatingApp.database.insertSetting("cat_user", "user_pp_thumb", AppSettings.myAvatar);
                }
                else{
                    DatingApp.database.updateSetting("user_pp_thumb", AppSettings.myAvatar);
                }
                check.close();
            }

            // Views are changed on the UI thread through a runnable posted to
            // MainActivity.currentActivity, not directly in this method.
            MainActivity.currentActivity.runOnUiThread(new ProfileUpdateRunnable(this));

            new ProfileListCheckTask(MyProfileActivity.this).execute();
        }
        else if(p.toString().contains("\"upload\"")){
            // The server's id for the uploaded file is stored in AppSettings.uploadedPhotoId and then
            // sent as an add-photo request. The "phadd" reply reads it back from that field, so
            // nothing may overwrite it between the two packets.
            JsonObjectWrapper map = p.getMap("data");
            String uploadId = "";

            try {
                uploadId = map.getString("id");
                AppSettings.uploadedPhotoId = uploadId;

                DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.addPhotoRequest(uploadId));

            } catch (WrappedException e) {
                e.printStackTrace();
            }
        }
        else if(p.toString().contains("\"phadd\"")){
            // The just-uploaded photo is made the avatar, added to the pending photo keys, and
            // shown through a resize URL built from the screen width.
            DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.editAvatarRequest(AppSettings.uploadedPhotoId));
            photoPaths.add(AppSettings.uploadedPhotoId);

            computeThumbSize(AppSettings.screenWidth);

            final String url = "http://a.server.example/imgresize?w="+thumbWidth+"&h="+thumbHeight+"&avatar="+AppSettings.uploadedPhotoId;
            MainActivity.currentActivity.runOnUiThread(new ProfileReloadRunnable(this, url));

            new ProfileListCheckTask(MyProfileActivity.this).execute();
        }
        else if(p.toString().contains("\"activatebadge\"")){
            System.out.println("Result Activate Badge: "+p.toString());
            // msg is read before the check and is shown through ProfileMessageRunnable only when
            // the result is not "ok".
            String rMsg = p.getString("msg");
            // Success here is a "result" of "ok".
            if("ok".equals(p.getString("result"))){
                MainActivity.currentActivity.runOnUiThread(new BadgeActivatedRunnable(this));
            }
            else{
                MainActivity.currentActivity.runOnUiThread(new ProfileMessageRunnable(this, rMsg));
            }
        }
        else if(p.toString().contains("\"phdel\"")){
            // On success the screen restarts itself with a fade, so the profile and gallery load
            // again without the deleted photo. Listeners are removed first so that this instance
            // gets no more replies.
            if(p.toString().contains("\"ok\"")){
                unregisterListeners();
                finish();

                Intent intent = new Intent(MyProfileActivity.this, MyProfileActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        }

        return true;
    }

    /**
     * Replaces photoPaths with a new list that holds the "photos" entries in reverse order, e.g.
     * [a, b, c] becomes [c, b, a]. Entries that fail to read are skipped.
     */
    private void parsePhotoList(final Packet packet){
        JsonArrayWrapper photos = packet.getList("photos");

        final int count = photos.items.size();
        String photoPath;

        photoPaths = new ArrayList<>();

        for(int i = count - 1; i >= 0; i--){
            try {
                photoPath = photos.get(i).toString();
                photoPaths.add(photoPath);
            } catch (WrappedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request codes link each started screen to onActivityResult: 5 for interests, 2 for status
     * and 1 for the image picker. The shop, block list, blog and settings screens are opened
     * without a result.
     */
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.bBack) {
            unregisterListeners();
            finish();
            slideInLeft();
        }
        else if(id == R.id.panelActive){
            showActivateDialog(1);
        }
        else if(id == R.id.panelFav){
            showActivateDialog(2);
        }
        else if(id == R.id.panelShop){
            final Intent intent = new Intent(MyProfileActivity.this, BadgeStoreActivity.class);
            startActivity(intent);
            slideInRight();
        }
        else if(id == R.id.panelProfileInterest){
            final Intent intent = new Intent(MyProfileActivity.this, ProfileInterestActivity.class);
            startActivityForResult(intent, 5);
            slideInRight();
        }
        else if(id == R.id.panelStatus){
            final Intent intent = new Intent(MyProfileActivity.this, StatusActivity.class);
            startActivityForResult(intent, 2);
            slideInRight();
        }
        else if(id == R.id.addPhoto){
            // Before KitKat the picker uses ACTION_GET_CONTENT through a chooser. From KitKat on
            // it uses ACTION_OPEN_DOCUMENT, limited to openable images.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                final Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(pickIntent, "Select Picture"), 1);

            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                startActivityForResult(intent, 1);
            }
        }
        else if(id == R.id.panelBlockUser){
            final Intent intent = new Intent(MyProfileActivity.this, BlockListActivity.class);
            startActivity(intent);
            slideInRight();
        }
        else if(id == R.id.panelBlog){
            final Intent intent = new Intent(MyProfileActivity.this, BlogActivity.class);
            startActivity(intent);
            slideInRight();
        }
        else if(id == R.id.panelSetting){
            final Intent intent = new Intent(MyProfileActivity.this, SettingsActivity.class);
            startActivity(intent);
            slideInRight();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int reqCode, int resultCode, Intent data){
        // Any exception, such as the null data of a cancelled pick, is caught and printed, and the
        // rest of that branch is skipped.
        try{
            System.out.println("REQ CODE: "+reqCode);
            // Returning from the interest screen always restarts this activity with no transition
            // animation, whatever the result code.
            if(reqCode == 5){
                unregisterListeners();
                finish();

                Intent intent = new Intent(MyProfileActivity.this, MyProfileActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
            else if(reqCode == 2 && resultCode == RESULT_OK){
                // The profile is fetched again only when the status screen returns OK with an
                // "update" extra of "yes".
                String updated = data.getExtras().getString("update");
                if(updated.equals("yes")){
                    DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.myProfileRequest());
                }
            }
            else if(reqCode == 1){
                final Uri selectedImageUri = data.getData();
                System.out.println("URI: "+selectedImageUri);
                String selectedPath;

                // From KitKat on, the path is built as a file URI string that saveResizedBitmap
                // then opens through MediaStore. Earlier versions resolve a plain file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    selectedPath = "file://" + MediaUtils.getDataPath(selectedImageUri, this);
                } else {
                    selectedPath = getPathFromUri(selectedImageUri);
                }
                System.out.println("SEL PATH: "+selectedPath);
                uploadPath = selectedPath;

                // The upload sends the re-encoded copy, not the picked file. The "upload" reply
                // then starts the add-photo step in onResponse.
                final String newPath = saveResizedBitmap(selectedPath);

                DatingApp.getInstance().send(DatingApp.getInstance().imageRequests.uploadRequest(newPath));
                toast.show(MyProfileActivity.this, "Uploading...");
            }
        }
        catch(Exception e){
            System.out.println("ERROR:"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the file path of a resized copy saved to the media store. If the bitmap cannot be
     * read it stays null and the width read throws, which ends the caller's pick handling in its
     * catch.
     */
    private String saveResizedBitmap(String sourcePath){
        Bitmap bitmap = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(sourcePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = ImageUtils.decodeOriented(new File(sourcePath).getAbsolutePath());
        }

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        resizedWidth = bmpWidth;
        resizedHeight = bmpHeight;

        // Example: a 2048x1536 bitmap gives a width of 1024 and a height of 1536 * 1024 / 2048 =
        // 768; a 1000x2000 one becomes 384x768.
        if(bmpWidth > 1024){
            resizedWidth = 1024;
            resizedHeight = (bitmap.getHeight() * 1024) / bitmap.getWidth();
        }
        // This second step keeps the height at most 768 and scales the width to match, whether or
        // not the first step ran.
        if(resizedHeight > 768){
            resizedWidth = (resizedWidth * 768) / resizedHeight;
            resizedHeight = 768;
        }

        // The DCIM/Camera folder under external storage is created if it does not exist.
        final File sdCard = Environment.getExternalStorageDirectory();
        final File dir = new File(sdCard.getAbsolutePath() + "/DCIM/Camera");
        if(! dir.exists()){
            dir.mkdirs();
        }

        final Bitmap resized = ImageUtils.resize(bitmap, resizedWidth, resizedHeight);

        // insertImage stores the bitmap and returns a content URI string, which getPathFromUri
        // turns back into a file path through the DATA column.
        final String path = MediaStore.Images.Media.insertImage(getContentResolver(), resized, "", "");
        final Uri uri = Uri.parse(path);
        return getPathFromUri(uri);
    }

    /**
     * Returns the "avatar" value of the gallery row at position with every "_thumb" removed, e.g.
     * "p1_thumb.jpg" becomes "p1.jpg". An empty gallery gives an empty string.
     */
    public static String getAvatarAt(MyProfileActivity owner, int position) {
        String avatar = "";
        if (owner.avatarList.size() > 0) {
            avatar = owner.avatarList.get(position).get("avatar");
            System.out.println("CLICKED AVATAR: " + avatar);
        }
        return avatar.replace("_thumb", "");
    }

    /**
     * Fills the header views from AppSettings and from the owner's age and avatar, then swaps the
     * loading panel for the profile scroll view.
     */
    public static void updateProfileView(MyProfileActivity owner) {
        System.out.println("SET REAL IMAGE");
        owner.activeCountView.setText(AppSettings.pendingRequestCount+"");
        owner.favCountView.setText(AppSettings.unreadMessageCount+"");

        // A blank "status" value shows "Available"; any other value is shown as is.
        if (MediaUtils.isBlank(AppSettings.sessionToken)) {
            owner.statusView.setText("Available");
        } else {
            owner.statusView.setText(AppSettings.sessionToken);
        }

        try {
            // The validity line is hidden when the "valid" value is blank or "0" and shown
            // otherwise.
            if(MediaUtils.isBlank(AppSettings.deviceToken) || AppSettings.deviceToken.equals("0")){
                System.out.println("HIDE VALID");
                owner.validUntilView.setVisibility(View.GONE);
            }
            else{
                System.out.println("SHOW VALID");
                owner.validUntilView.setVisibility(View.VISIBLE);
            }
        } catch (Exception exc) {
            System.out.println("ERROR VALID: "+exc.getMessage());
            System.out.println("HIDE VALID");
            owner.validUntilView.setVisibility(View.GONE);
        }

        // The value is read as milliseconds since the epoch and shown as day-month-year, with blue
        // label text and red date text. "0" gives the epoch start date.
        long sTime = Long.parseLong(AppSettings.deviceToken);

        final Date date = new Date(sTime);
        final DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        final String valTime = formatter.format(date);

        owner.validUntilView.setText(Html.fromHtml("<font color=\"#0000FF\">"+owner.getResources().getString(R.string.label_tvValidUntil)+ "</font><font color=\"#FF0000\">" + valTime + "</font>"));

        owner.nameAgeView.setText(AppSettings.chatName+" , "+owner.age);

        // The text "null" and a blank avatar both skip the thumb setting, the list check and the
        // picture load.
        if (!"null".equals(owner.avatar) && ! MediaUtils.isBlank(owner.avatar)) {
            Cursor check = DatingApp.database.querySetting("user_pp_thumb");
            if(check.getCount() == 0){
                DatingApp.database.insertSetting("cat_user", "user_pp_thumb", owner.avatar);
            }
            else{
                DatingApp.database.updateSetting("user_pp_thumb", owner.avatar);
            }
            check.close();
            System.out.println("SET AVATAR: "+owner.avatar);

            new ProfileListCheckTask(owner).execute();

            computeThumbSize(AppSettings.screenWidth);
            final String url = "http://a.server.example/imgresize?w="+thumbWidth+"&h="+thumbHeight+"&avatar="+owner.avatar;
            MainActivity.currentActivity.runOnUiThread(new ProfileSyncRunnable(owner, url));
        }

        // The fade-out length comes from AppSettings.animationDuration. The panel is set to GONE right
        // after the animation starts, and the profile is then shown.
        final Animation animation = AnimationUtils.loadAnimation(owner, R.anim.fadeout);
        // The loading panel fades out over AppSettings.animationDuration, and the profile is shown
        // in its place.
        animation.setDuration(AppSettings.animationDuration);
        owner.loadingPanel.startAnimation(animation);
        owner.loadingPanel.setVisibility(View.GONE);
        owner.profileScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Option 1 asks about deleting the photo and option 2 about using it as the profile picture;
     * any other option shows an empty prompt. Yes passes the option, the key and both dialogs to
     * ProfileThumbUpdateListener.
     */
    public static void showPhotoOptionsDialog(MyProfileActivity owner, int option, String key, final Dialog parentLayer){
        String ask = "";

        if(option == 1){
            ask = owner.getResources().getString(R.string.prompt_delete_photo);
        }
        else if(option == 2){
            ask = owner.getResources().getString(R.string.prompt_use_photo_pp);
        }

        final Dialog dialog = new Dialog(owner);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_yes_no);

        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(ask);

        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;

        Button bYes = (Button) dialog.findViewById(R.id.bYes);

        bYes.setOnClickListener(new ProfileThumbUpdateListener(owner, option, key, dialog, parentLayer));

        Button bNo = (Button) dialog.findViewById(R.id.bNo);
        bNo.setOnClickListener(new ProfileThumbCancelListener(owner, dialog));

        dialog.show();
    }

    public static void showToast(MyProfileActivity owner, String msg) {
        owner.toast.show(owner, msg);
    }

    /**
     * The photo popup loads the picture at the given width through the resize service and offers
     * Delete and Use as profile.
     */
    public static void showPhotoPopup(MyProfileActivity owner, String photoKey, int width) {
        final Dialog dialog = new Dialog(owner);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.pop_up_my_profile);

        LinearLayout panel = (LinearLayout) dialog.findViewById(R.id.panelGallery);
        panel.setVisibility(View.VISIBLE);

        ImageView ivPicture = (ImageView) dialog.findViewById(R.id.panelMyProfilePicture);

        // The resize URL uses the size that computeThumbSize derives from the given width.
        computeThumbSize(width);
        final String url = "http://a.server.example/imgresize?w="+thumbWidth+"&h="+thumbHeight+"&avatar="+photoKey;
        MainActivity.currentActivity.runOnUiThread(new ProfileImageLoader(owner, url, ivPicture));

        Button bDelete = (Button) dialog.findViewById(R.id.bDeleteGallery);
        bDelete.setVisibility(View.VISIBLE);
        bDelete.setOnClickListener(new ProfileActionOneListener(owner, photoKey, dialog));

        Button bUse = (Button) dialog.findViewById(R.id.bUseAsProfile);
        bUse.setVisibility(View.VISIBLE);
        bUse.setOnClickListener(new ProfileActionTwoListener(owner, photoKey, dialog));

        dialog.show();
    }

    // Size passed to the image resize service; the width is capped at 1024.
    private static void computeThumbSize(int width){
        thumbWidth = width;
        thumbHeight = 0;

        if(thumbWidth > 1024){
            thumbHeight = (thumbHeight * 1024) / thumbWidth;
            thumbWidth = 1024;
        }
        if(thumbHeight > 768){
            thumbHeight = 768;
            thumbWidth = (thumbWidth * 768) / thumbHeight;
        }
    }

    public static ImageView getProfilePictureView(MyProfileActivity owner) {
        return owner.profilePictureView;
    }

    /**
     * Sends the avatar change for the chosen key and posts a refresh with that key's resize URL,
     * sized to the screen width.
     */
    public static void usePhotoAsProfile(MyProfileActivity owner, String photoKey) {
        DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.editAvatarRequest(photoKey));

        computeThumbSize(AppSettings.screenWidth);
        final String url = "http://a.server.example/imgresize?w="+thumbWidth+"&h="+thumbHeight+"&avatar="+photoKey;
        MainActivity.currentActivity.runOnUiThread(new ProfileKeyRefreshRunnable(owner, url));
    }

    /**
     * The "phdel" reply to this request is handled in onResponse, which restarts the screen on
     * success.
     */
    public static void deletePhoto(String photoKey) {
        DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.deletePhotoRequest(photoKey));
    }

    public static List getPhotoPaths(MyProfileActivity owner) {
        return owner.photoPaths;
    }

    /**
     * Hands each pending photo key, front first, to its own ProfileAvatarTask and removes it,
     * which leaves photoPaths empty. The do-while runs once before its check, so an empty list
     * throws on get(0), and the exception is caught and printed.
     */
    public static void fillGallery(MyProfileActivity owner) {
        try{
            do{
                new ProfileAvatarTask(owner).execute(new String[] { owner.photoPaths.get(0) });
                owner.photoPaths.remove(0);
            } while (owner.photoPaths.size() > 0);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public static ArrayList getAvatarList(MyProfileActivity owner) {
        return owner.avatarList;
    }

    public static void refreshGallery(MyProfileActivity owner) {
        MainActivity.currentActivity.runOnUiThread(new ProfileAdapterRefreshRunnable(owner));
    }

    public static AvatarGalleryAdapter getGalleryAdapter(MyProfileActivity owner) {
        return owner.galleryAdapter;
    }

    /**
     * When the resolver returns no cursor, the URI's own path is returned. Otherwise the DATA
     * column of the first row is read and the cursor is closed.
     */
    private String getPathFromUri(Uri contentUri){
        final String path;
        final Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);

        if(cursor == null){
            path = contentUri.getPath();
        }
        else{
            cursor.moveToFirst();
            final int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }

    /**
     * Status 1 fills the badgeConfig template with "Active" and any other value fills it with
     * "Favourite". Agree passes the status to ProfileStatusListener, and the "activatebadge" reply
     * is handled in onResponse.
     */
    private void showActivateDialog(int status){
        final Dialog dialog = new Dialog(MyProfileActivity.this);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_promote_confirmation);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.label_tvConfirmActivation));

        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        if(status == 1){
            tvMsg.setText(badgeConfig.replace("%title", "Active"));
        }
        else{
            tvMsg.setText(badgeConfig.replace("%title", "Favourite"));
        }

        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;

        Button bCancel = (Button) dialog.findViewById(R.id.bCancel);
        bCancel.setOnClickListener(new ProfileDialogCloseListener(this, dialog));

        Button bAgree = (Button) dialog.findViewById(R.id.bAgree);
        bAgree.setText(getResources().getString(R.string.button_activate));
        bAgree.setOnClickListener(new ProfileStatusListener(MyProfileActivity.this, dialog, status));

        dialog.show();
    }
}
