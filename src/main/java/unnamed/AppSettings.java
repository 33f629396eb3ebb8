/*
 * Holds process-wide state as public static fields that screens write and read directly, with no
 * accessor or synchronisation in between. The click listeners in this document store a chosen id,
 * and for chats a name and avatar, here just before they call the method that opens the next
 * screen, so the hand-off happens through these fields. The three storage values are computed
 * once, when the class is first initialised, from the external storage root.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public final class AppSettings
{
    public static boolean updateRequired;
    public static final SocketSource abActionBarSource = null;
    /**
     * Resource id taken from the generated R class. The field is not final, so other code may
     * reassign it at run time.
     */
    public static int fadeInAnimation = com.rentavik.dating.fundate.R.anim.fadein;
    public static int animationDuration = 200;
    public static String soundSetting = "";
    public static String vibrateSetting = "";
    public static boolean settingsChanged = false;
    public static int galleryRotateSeconds = 10;
    public static int cacheMinutes = 5;
    public static int avatarSize = 16;
    public static int viewMode = 0;
    public static int myUserId = 0;
    public static int lastLoadedId = 0;
    /**
     * Read once, at class initialisation. The two paths below are plain string concatenations of
     * it, so they keep the root that was current at that moment.
     */
    public static final File externalStorageDirectory = Environment.getExternalStorageDirectory();
    public static final String externalStoragePath = AppSettings.externalStorageDirectory.toString();
    /**
     * Derived from the storage root. For a root of "/sdcard" this is
     * "/sdcard/Android/data/com.rentavik.dating.fundate/cache", with no trailing slash.
     */
    public static final String appCacheDirectory = AppSettings.externalStoragePath + "/Android/data/com.rentavik.dating.fundate/cache";
    /**
     * Ends with a slash, unlike appCacheDirectory, so a file name can be appended directly. A root
     * of "/sdcard" gives "/sdcard/download/".
     */
    public static final String downloadDirectory = AppSettings.externalStoragePath + "/download/";
    public static String sessionToken = "";
    public static String deviceToken = "";
    public static int unreadMessageCount = 0;
    public static int lookId = 0;
    public static int interestId = 0;
    public static int hobbyId = 0;
    public static int locationId = 0;
    public static int jobId = 0;
    public static int loadedItemCount = 0;
    public static int religionId = 0;
    public static int pendingRequestCount = 0;
    /**
     * When a chat is opened from the friend list, FriendChatClickListener writes the friend's
     * avatar value into this field, next to selectedChatName.
     */
    public static String chatName = "";
    public static String myAvatar = "";
    public static String location = "";
    public static String birthday = "";
    public static String blogTitle = "";
    public static int ownerMode = 1;
    public static int visitorMode = 2;
    public static int screenWidth = 0;
    public static int selectedTabIndex = 0;
    public static boolean isPremium = false;
    public static int selectedProfileId = 0;
    public static int selectedGiftId = 0;
    public static int selectedBlogId = 0;
    public static String hobbyName = "";
    public static String regionCode = "";
    public static String blogContent = "";
    public static String religionValue = "";
    public static String educationValue = "";
    public static String smokingValue = "";
    public static String drinkingValue = "";
    public static String ethnicityValue = "";
    public static String aboutText = "";
    public static String lastMessageText = "";
    public static String emailAddress = "";
    public static String jobName = "";
    public static String incomeValue = "";
    public static String occupationValue = "";
    public static String maritalStatus = "";
    public static String interestsValue = "";
    public static String bodyTypeValue = "";
    public static String interestName = "";
    public static String facebookId = "";
    public static String twitterId = "";
    public static String uploadedPhotoId = "";
    public static String myMessageText = "";
    public static String imageRequestMode = "";
    /**
     * Written by the favourites, flower-gift and friend-chat listeners immediately before they
     * call the screen-opening method. The value therefore reflects the most recent click,
     * whichever screen made it.
     */
    public static int selectedItemId = 0;
    public static String selectedChatName = "";
    public static String profileNote = "";
    public static String statusText = "";
    public static boolean isFavorite = false;
    public static int activeCount = 0;
    public static int favoriteCount = 0;
    public static String profileName = "";
    public static String lookName = "";
    public static String religionName = "";
    public static String blogPhotoId = "";
}
