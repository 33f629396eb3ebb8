/*
 * Shows another member's profile. On creation it registers six packet listeners on the app
 * singleton and sends a profile request for AppSettings.selectedItemId. The "profile" reply in
 * onResponse fills shared AppSettings fields and this activity's age, avatar, connect status and
 * photo queue, posts UI-thread runnables, then requests the badge list. Static helpers take the
 * activity as an argument and expose its views, lists and adapter, or show toasts, dialogs and SMS
 * sends for it. onClick sends friend, report and favorite requests or opens other screens, while
 * onResume and onPause pair receiver registration and listener re-adding.
 */
package com.rentavik.dating.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.SmsManager;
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
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppSettings;
import unnamed.OtherProfileItemClickListener;
import unnamed.SmsDeliveryReceiver;
import unnamed.OtherProfileMessageRunnable;
import unnamed.OtherProfileLoaderRunnable;
import unnamed.BlockedStatusRunnable;
import unnamed.ProfileRefreshRunnable;
import unnamed.OtherProfileAdapterRefreshRunnable;
import unnamed.OtherProfileDialogCloseListener;
import unnamed.AddFriendConfirmListener;
import unnamed.AddFriendStatusRunnable;
import unnamed.FriendRequestResultReceiver;
import unnamed.OtherProfileListCheckTask;
import unnamed.OtherProfileFriendsTask;
import unnamed.AvatarGalleryAdapter;
import unnamed.Packet;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;
import unnamed.MediaUtils;
import unnamed.DateUtils;
import unnamed.JsonArrayWrapper;
import unnamed.WrappedException;
import unnamed.JsonObjectWrapper;

public class OtherProfileActivity extends BaseActivity implements MessageHandler {
	
    public static ImageView getProfilePicture(OtherProfileActivity activity)
	{
		return activity.profilePicture;
	}
   
    /**
     * Looks up the gallery entry at position and strips "_thumb" from its avatar URL, so
     * "p/a_thumb.jpg" becomes "p/a.jpg". An empty item list returns an empty string. A position
     * outside a non-empty list throws from get.
     */
    public static String getFullAvatar(OtherProfileActivity activity, int position)
    {
    	String avatarUrl = "";
    	if (activity.items.size() > 0) {
    		avatarUrl = activity.items.get(position).get("avatar");
    		System.out.println("CLICKED AVATAR: " + avatarUrl);
    	}
    	return avatarUrl.replace("_thumb", "");
    }

    public static void showToast(OtherProfileActivity activity, String msg)
    {
    	ToastUtils.show(activity, msg);
    }

    /**
     * Opens the shared profile pop-up layout with its gallery panel hidden. It loads the photo
     * through the resize service at the width that setImageSize allows for the given width.
     */
    public static void showPhotoDialog(OtherProfileActivity activity, String url, int width) {
    	Dialog dialog = new Dialog(activity);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.pop_up_my_profile);
		((LinearLayout) dialog.findViewById(R.id.panelGallery)).setVisibility(View.GONE);
		ImageView profilePicture = (ImageView) dialog.findViewById(R.id.panelMyProfilePicture);
    	
    	// Sets the static imageWidth and imageHeight read on the next line. Both are shared by
    	// every instance, so they must be read right after this call.
    	setImageSize(width);
		String resizeUrl = "http://a.photoserver.example/imgresize?w=" + imageWidth + "&h=" + imageHeight + "&avatar=" + url;
		System.out.println("OPEN GALLERY:" + resizeUrl);
		DatingApp.imageLoader.displayImage(resizeUrl, profilePicture);
    	dialog.show();
    }
    
    public static void sendSms(OtherProfileActivity activity, String phoneNo, String msg) {
    	
    	// Both broadcasts use request code 0 but different actions, so they stay separate intents.
    	// They reach smsSentReceiver and smsDeliveredReceiver only while onResume has them
    	// registered.
    	PendingIntent sentIntent = PendingIntent.getBroadcast(activity, 0, new Intent("SMS_SENT"), 0);
        PendingIntent deliveredIntent = PendingIntent.getBroadcast(activity, 0, new Intent("SMS_DELIVERED"), 0);
       
        SmsManager.getDefault().sendTextMessage(phoneNo, null, msg, sentIntent, deliveredIntent);
    }
    
    public static TextView getBlockUserLabel(OtherProfileActivity activity) {
    	
    	return activity.blockUserLabel;
    }

    public static void showMessageOnUiThread(OtherProfileActivity activity, String message) {
     // Posts through MainActivity.currentActivity rather than this activity, so it depends on that
     // static being set.
     MainActivity.currentActivity.runOnUiThread(new OtherProfileMessageRunnable(activity, message));
    } 

    public static RelativeLayout getBlockUserPanel(OtherProfileActivity activity)
    {
    	return activity.blockUserPanel;
    }
    
    public static void showToastMessage(OtherProfileActivity activity, String msg)
    {
    	ToastUtils.show(activity, msg); 
    }
    
    /**
     * Copies the profile fields that onResponse stored in AppSettings into the views. The age is
     * appended only when positive, so an age of 0 (no "bday" in the reply) shows the name alone.
     */
    public static void showProfile(OtherProfileActivity activity)
    {
		activity.setFavoriteIcon(AppSettings.isFavorite);
		activity.tvCountActive.setText("" + AppSettings.activeCount);
		activity.tvCountFav.setText("" + AppSettings.favoriteCount);
		activity.statusView.setText(AppSettings.statusText);
		
		if (activity.age > 0) {
			activity.nameAgeView.setText(AppSettings.profileName + " , " + activity.age);
		}
		else {
			activity.nameAgeView.setText(AppSettings.profileName);
		}
		
    	// A blank avatar skips both the list check task and the large picture load.
    	if (!MediaUtils.isBlank(activity.avatar)) {
			new OtherProfileListCheckTask(activity).execute();

			setImageSize(AppSettings.screenWidth);
			// Here the height parameter is fixed at 0 and only the capped width is sent. For
			// example, a screen width of 1440 requests w=1024.
			String url = "http://a.photoserver.example/imgresize?w=" + imageWidth + "&h=0&avatar=" + activity.avatar;
			System.out.println("OPEN GALLERY:" + url);
			MainActivity.currentActivity.runOnUiThread(new OtherProfileLoaderRunnable(activity, url));
		}
		
		// connectStatus comes from the reply's "isconnect". 0 disables add-contact and shows the
		// done icon, 1 shows both the add and chat panels, and 2 disables add and shows chat. Any
		// other value leaves both panels unchanged.
		if (activity.connectStatus == 0) {
			activity.panelAddContact.setClickable(false);
			activity.ivAddContact.setBackgroundResource(R.drawable.p_add_contact_done);
		}
		else if (activity.connectStatus == 1) {
			activity.panelAddContact.setVisibility(View.VISIBLE);
			activity.panelChat.setVisibility(View.VISIBLE);
		}
		else if (activity.connectStatus == 2) {
			activity.panelAddContact.setClickable(false);
			activity.panelChat.setVisibility(View.VISIBLE);
		}
		
		Animation fadeoutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
		fadeoutAnimation.setDuration(AppSettings.animationDuration);
		// The fade-out runs for AppSettings.animationDuration milliseconds. The panel is marked GONE right
		// after the animation starts.
		activity.panelLoading.startAnimation(fadeoutAnimation);
		activity.panelLoading.setVisibility(View.GONE);
    }
    
    public static List getPhotoList(OtherProfileActivity activity)
    {
    	return activity.photoList;
    }
    
    // Starts one download task per queued photo, emptying the queue
    public static void loadPhotos(OtherProfileActivity activity)
    {
	    try {
	     do {
				// The head is read before it is removed. Swapping these two steps would skip the
				// first photo.
				new OtherProfileFriendsTask(activity).execute(new String[] { activity.photoList.get(0) });
				activity.photoList.remove(0);
		   }while (activity.photoList.size()>0);
			} catch (Exception e) {
				e.printStackTrace();
			}
    }
    
    public static void refreshGallery(OtherProfileActivity activity)
    {
    	MainActivity.currentActivity.runOnUiThread(new OtherProfileAdapterRefreshRunnable(activity));
    }
    
    public static ArrayList getGalleryItems(OtherProfileActivity activity)
    {
    	return activity.items;
    }
    
    public static AvatarGalleryAdapter getGalleryAdapter(OtherProfileActivity activity)
    {
    	
		return activity.galleryAdapter;
    	
    }
	
	private int age;
	
	/**
	 * Set from "isconnect" in each profile reply and read by showProfile. It stays 0 until a reply
	 * arrives.
	 */
	private int connectStatus = 0;
	/**
	 * Static, so every instance shares it. setImageSize writes these two fields and the URL
	 * builders read them right after.
	 */
	private static int imageWidth = 0;
	private static int imageHeight = 0;
	
	private MessageRequest profileListener;
	private MessageRequest friendAddListener;
	private MessageRequest blockUserListener;
	private MessageRequest favoriteListener;
	private MessageRequest imageListener;
	private MessageRequest listBadgeListener;

	private TextView tvCountActive,tvCountFav;
	private TextView validUntil;
	private TextView nameAgeView;
	private TextView statusView;
	private TextView blockUserLabel;
	
	private RelativeLayout panelAddContact;
	private RelativeLayout panelChat;
	private RelativeLayout blockUserPanel;
	private RelativeLayout panelLoading;
	private RelativeLayout panelFav;

	private String avatar;
	
	private ImageView profilePicture;
	private ImageView ivAddContact;
	private ImageView ivFavourite;
	private Gallery gallery;
	
	private ToastUtils toast = new  ToastUtils();
	
	/**
	 * Volatile, so when parsePhotos replaces the list, readers on other threads see the new
	 * reference.
	 */
	private volatile List<String> photoList = new ArrayList<String>();
	
	private BroadcastReceiver smsSentReceiver = new FriendRequestResultReceiver(this);

	private BroadcastReceiver smsDeliveredReceiver = new SmsDeliveryReceiver(this);
	
	/**
	 * Backs galleryAdapter. The same list object is passed to the adapter, so changes here show
	 * after the adapter is refreshed.
	 */
	private ArrayList<HashMap<String, String>> items;
	private AvatarGalleryAdapter galleryAdapter;

	@Override
	public void onBackPressed()
	{
		// Finishes before the transition call, and onDestroy later removes the listeners.
		finish();
	    slideInLeft();
	}   

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Listeners are also removed when leaving by back, chat or blog (onResume adds them back
		// after chat or blog). Removing one twice happens on the back path before onDestroy.
		removeListeners();
	}  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.other_profile);
		
		panelAddContact = (RelativeLayout)findViewById(R.id.panelAddContact);
		panelChat = (RelativeLayout)findViewById(R.id.panelChat);
		blockUserPanel = (RelativeLayout)findViewById(R.id.panelBlockUser);
		panelLoading = (RelativeLayout)findViewById(R.id.panelLoading);
		
		tvCountActive = (TextView)findViewById(R.id.tvCountActive);
		tvCountFav = (TextView)findViewById(R.id.tvCountFav);
		validUntil  = (TextView)findViewById(R.id.tvValidUntil);
		nameAgeView = (TextView)findViewById(R.id.tvNameAndAge);
		blockUserLabel = (TextView)findViewById(R.id.tvLabelBlockUser);
		statusView = (TextView)findViewById(R.id.tvProfileStatus);
		
		profilePicture = (ImageView)findViewById(R.id.ivProfilePict);
		// Fixes the picture width to the screen width and lets the height follow the content.
		profilePicture.getLayoutParams().width = AppSettings.screenWidth;
		profilePicture.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		ivAddContact = (ImageView)findViewById(R.id.ivAddContact);
		ivFavourite = (ImageView)findViewById(R.id.ivFavourite);
		panelFav = (RelativeLayout)findViewById(R.id.panelFav);
		
		items = new ArrayList<HashMap<String,String>>();
		galleryAdapter = new AvatarGalleryAdapter(this,items);
		
		gallery = (Gallery)findViewById(R.id.gProfile);
		
		ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)gallery.getLayoutParams();
		// Screens wider than 320 get a -550 left margin on the gallery, and others get -240. The
		// other margins are kept as they were.
		if (AppSettings.screenWidth > 320)
			margins.setMargins(-550, margins.topMargin, margins.rightMargin, margins.bottomMargin);
		else
			margins.setMargins(-240, margins.topMargin, margins.rightMargin, margins.bottomMargin);
		gallery.setAdapter(galleryAdapter);
		
		gallery.setOnItemClickListener(new OtherProfileItemClickListener(this));
		
		// Each listener is kept in a field so that removeListeners and onResume can remove or
		// re-add the same object.
		profileListener = new ExpectedValueMatcher(7, "profile");
		DatingApp.getInstance().addMessageListener(this, profileListener);
		
		friendAddListener = new ExpectedValueMatcher(6, "fadd");
		DatingApp.getInstance().addMessageListener(this, friendAddListener);
		
		blockUserListener = new ExpectedValueMatcher(7, "report");
		DatingApp.getInstance().addMessageListener(this, blockUserListener);
		
		favoriteListener = new ExpectedValueMatcher(7, "fav");
		DatingApp.getInstance().addMessageListener(this, favoriteListener);
		
		imageListener = new ExpectedValueMatcher(8, "image");
		DatingApp.getInstance().addMessageListener(this, imageListener);
		
		listBadgeListener = new ExpectedValueMatcher(7, "listbadge");
		DatingApp.getInstance().addMessageListener(this, listBadgeListener);
		
		// Sent only after all six listeners are registered, so the profile and follow-up badge
		// replies have a handler when they arrive.
		DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.profileRequest(AppSettings.selectedItemId));
	}
	
	private void removeListeners() {
		DatingApp.getInstance().removeMessageListener(profileListener);
		DatingApp.getInstance().removeMessageListener(friendAddListener);
		DatingApp.getInstance().removeMessageListener(blockUserListener);
		DatingApp.getInstance().removeMessageListener(favoriteListener);
		DatingApp.getInstance().removeMessageListener(imageListener);
		DatingApp.getInstance().removeMessageListener(listBadgeListener);
	}

	@Override
	public final boolean onResponse( Packet response) {
		System.out.println("Packet Other Profile " + response);
		if (!MediaUtils.isBlank(response.toString())) {
			if (response.get("x").equals("fadd")) {
				if (response.has("result") && response.get("result").equals("error")) {
					showMessageOnUiThread(this, response.getString("msg"));
				}
			} else if (response.get("x").equals("report")) {
				MainActivity.currentActivity.runOnUiThread(new BlockedStatusRunnable(this));
			} else if (response.get("x").equals("profile")) {
				// Each profile reply overwrites these shared AppSettings fields, which other screens
				// read.
				AppSettings.statusText = MediaUtils.orDefault(response.getString("status"), "");
				AppSettings.activeCount = response.getInt("active_badge");
				AppSettings.favoriteCount = response.getInt("fav_badge");
				AppSettings.profileName = MediaUtils.orDefault(response.getString("displayname"), "");
				AppSettings.location = MediaUtils.orDefault(response.getString("loc"), "");
				AppSettings.birthday = MediaUtils.orDefault(response.getString("bday"), "");
				AppSettings.interestName = MediaUtils.orDefault(response.getString("interest"), "");
				AppSettings.jobName = MediaUtils.orDefault(response.getString("job"), "");
				AppSettings.religionName = MediaUtils.orDefault(response.getString("religion"), "");
				AppSettings.lookName = MediaUtils.orDefault(response.getString("look"), "");
				AppSettings.hobbyName = MediaUtils.orDefault(response.getString("hobby"), "");
				AppSettings.viewMode = AppSettings.visitorMode;
				// This cast throws if "fav" is missing or not a Boolean.
				AppSettings.isFavorite = (Boolean)response.get("fav");
				AppSettings.chatName = MediaUtils.orDefault(response.getString("avatar"), "");
				AppSettings.selectedItemId = response.getInt("userid");
				AppSettings.profileName = MediaUtils.orDefault(response.getString("displayname"), "");
				AppSettings.selectedChatName = MediaUtils.orDefault(response.getString("displayname"), "");
				
				System.out.println("SUDAH FAVORITE: " + AppSettings.isFavorite);
				
				avatar = response.getString("avatar");

				// The age is computed only when the reply carries "bday". Otherwise it is reset to
				// 0, which showProfile reads as no age.
				if (response.has("bday"))
					age = DateUtils.yearsSince(AppSettings.birthday);
				else
					age = 0;
				
				connectStatus = response.getInt("isconnect");

				// The photo queue must be rebuilt before the refresh runnable and list check task
				// run, since loadPhotos drains photoList.
				parsePhotos(response);
				MainActivity.currentActivity.runOnUiThread(new ProfileRefreshRunnable(this));
				new OtherProfileListCheckTask(this).execute();
				// The listbadge reply fills AppSettings.bodyTypeValue, ethnicityValue and
				// interestsValue, which the gift dialog reads.
				DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.badgeListRequest());
			} else if (response.toString().contains("\"listbadge\"")) {
				try {
					JsonObjectWrapper flower = response.getMap("flower");
					AppSettings.bodyTypeValue = flower.getString("sms");
					AppSettings.ethnicityValue = flower.getString("sc");
					AppSettings.interestsValue = flower.getString("notif");
				} catch (WrappedException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	

	/**
	 * Replaces photoList with a new list instead of clearing it, in reverse packet order, so ["a",
	 * "b", "c"] becomes ["c", "b", "a"]. An item that throws is skipped and the rest are still
	 * added.
	 */
	private void parsePhotos(Packet response) {
		JsonArrayWrapper photos = response.getList("photos");
		
		photoList = new ArrayList<String>();
		
		// Newest photo is last in the packet, so walk the list backwards
		for (int i = photos.items.size() - 1; i >= 0; i--) {
			try {
				String item = photos.get(i).toString();
				
				photoList.add(item);
			} catch (WrappedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dispatches on the tapped view's id. Screens opened for chat or blog first drop this
	 * activity's listeners, and back also finishes it.
	 */
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.bBack) {
			removeListeners();

			finish();
			
			slideInLeft();
		}
		else if (id == R.id.ivProfilePict) {

		}
		else if (id == R.id.panelProfileInterest) {
            startActivity(new Intent(this, ProfileInterestActivity.class));
            slideInRight();
		}
		else if (id == R.id.panelAddContact) {
			// The panel is disabled and marked done as soon as the request is sent, before any
			// reply. A "fadd" error reply only shows its message.
			DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.friendAddRequest(AppSettings.selectedItemId));
			
			panelAddContact.setClickable(false);
			ivAddContact.setBackgroundResource(R.drawable.p_add_contact_done);
			
			MainActivity.currentActivity.runOnUiThread(new AddFriendStatusRunnable(this));
			System.out.println("ADDED FRIEND");
		}
		else if (id == R.id.panelBlockUser) {
			DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.reportRequest(AppSettings.selectedItemId));
		}
		else if (id == R.id.panelSendGift) {

			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_universal);
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			
			TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
			title.setText(getResources().getString(R.string.label_tvConfirmPay));
			TextView desc = (TextView) dialog.findViewById(R.id.tvMsg);
			// The substituted text is stored back into AppSettings, so the <username> placeholder is
			// gone after the first time this dialog opens. Later openings keep the name used that
			// first time.
			AppSettings.interestsValue = AppSettings.interestsValue.replace("<username>", AppSettings.profileName); 
			desc.setText(AppSettings.interestsValue);
			Button no = (Button) dialog.findViewById(R.id.bNo);
			no.setText(getResources().getString(R.string.button_cancel));
			no.setOnClickListener(new OtherProfileDialogCloseListener(this, dialog));
			Button yes = (Button) dialog.findViewById(R.id.bYes);
			yes.setText(getResources().getString(R.string.button_activate));
			yes.setOnClickListener(new AddFriendConfirmListener(this, dialog));

			dialog.show();
		}
		else if (id == R.id.panelFav) {
			// The shared flag is flipped locally first, so the icon changes before the server
			// answers. The request then carries the new value.
			AppSettings.isFavorite = (AppSettings.isFavorite ? false:true);
			setFavoriteIcon(AppSettings.isFavorite);
			DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.favoriteUserRequest(AppSettings.selectedItemId, AppSettings.isFavorite));
		}
		else if (id == R.id.panelChat) {
			// Listeners are removed before opening the next screen, so packets that arrive while
			// it is showing don't reach this activity. onResume adds them back.
			removeListeners();
			startActivity(new Intent(this, ChatActivity.class));
			slideInRight();
		}
		else if (id == R.id.panelBlog) {
			removeListeners();
			startActivity(new Intent(this, OtherBlogActivity.class));
			slideInRight();
		}
	}
	
	private void setFavoriteIcon(boolean isFavorite) {
		System.out.println("DISABLED: " + isFavorite);
		
		if (isFavorite) {
			ivFavourite.setBackgroundResource(R.drawable.p_fav_done);
			System.out.println("SUDAH FAV");
		}
		else if (!isFavorite) {
			ivFavourite.setBackgroundResource(R.drawable.p_fav);
			System.out.println("BELUM FAV");
		}
	}

	// Caps the requested image size at 1024x768
	private static void setImageSize(int width) {
		imageWidth = width; imageHeight = 0;
		if (imageWidth > 1024)
		{
			imageHeight = imageHeight / (imageWidth / 1024);
			imageWidth = 1024;
		}
		
		if (imageHeight > 768)
		{
			imageHeight = 768;
			imageWidth = imageWidth * 768 / imageHeight;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		statusView.invalidate();
		
		registerReceiver(smsSentReceiver, new IntentFilter("SMS_SENT"));
		registerReceiver(smsDeliveredReceiver, new IntentFilter("SMS_DELIVERED"));
		DatingApp.getInstance().addMessageListener(this, imageListener);
		// Back from a chat or blog opened here, which removed them.
		DatingApp.getInstance().addMessageListener(this, profileListener);
		DatingApp.getInstance().addMessageListener(this, friendAddListener);
		DatingApp.getInstance().addMessageListener(this, blockUserListener);
		DatingApp.getInstance().addMessageListener(this, favoriteListener);
		DatingApp.getInstance().addMessageListener(this, listBadgeListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// These must match the registerReceiver calls in onResume, since unregistering a receiver
		// that is not registered throws.
		unregisterReceiver(smsSentReceiver);
		unregisterReceiver(smsDeliveredReceiver);
		// Image replies belong to the screen in front, such as a chat opened from here.
		DatingApp.getInstance().removeMessageListener(imageListener);
	}
}
