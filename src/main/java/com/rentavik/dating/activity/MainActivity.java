package com.rentavik.dating.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.net.HttpURLConnection;

import unnamed.AppSettings;
import unnamed.ExpectedValueMatcher;
import unnamed.HomePagerAdapter;
import unnamed.MainAdTask;
import unnamed.MainBadgeRunnable;
import unnamed.MainClickListener;
import unnamed.MainCloseListener;
import unnamed.MainDismissListener;
import unnamed.MainExitListener;
import unnamed.MainImageRunnable;
import unnamed.MainLayoutRunnable;
import unnamed.MainLoginRunnable;
import unnamed.MainPageListener;
import unnamed.MainRunnable;
import unnamed.MainSendListener;
import unnamed.MainToggleClickListener;
import unnamed.MainUpdateReceiver;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.Packet;
import unnamed.ScrollAnimation;

/**
 * The main screen: logs in, then shows the five tabs in a pager, with a slide menu that opens the
 * other screens.
 */
public class MainActivity extends FragmentActivity implements MessageHandler {
	private static final String AD_URL = "http://a.ads.example/ad";
	public static Activity currentActivity;
	private static int selectedTab;
	private static String adJson = "";
	/** The tabs' views, for the pager's even pages 0 to 8. */
	private static final int[] TABS = { R.id.tabHello, R.id.tabRecommended, R.id.tabTop, R.id.tabNew, R.id.tabFavourite };

	private HttpURLConnection connection;
	private ViewPager viewPager;
	private View splashPanel, viewPagerPanel, menuPanel, contentPanel, slideMenuButton, searchButton;
	private ImageView bannerView, myProfileView;
	private TextView totalMessageView;
	private boolean menuOpen;
	private final MessageRequest loginListener = new ExpectedValueMatcher(1, "lgn");
	private final MainUpdateReceiver updateReceiver = new MainUpdateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		setContentView(R.layout.main);
		// The screen width is the size asked of the server for every picture.
		AppSettings.screenWidth = getResources().getDisplayMetrics().widthPixels;

		splashPanel = findViewById(R.id.panelSplash);
		viewPagerPanel = findViewById(R.id.panelViewPager);
		menuPanel = findViewById(R.id.panelMenu);
		contentPanel = findViewById(R.id.panelContent);
		slideMenuButton = findViewById(R.id.bSlideMenu);
		searchButton = findViewById(R.id.bSearch);
		viewPager = (ViewPager) findViewById(R.id.vpMain);
		bannerView = (ImageView) findViewById(R.id.ivBanner);
		myProfileView = (ImageView) findViewById(R.id.ivMyProfile);
		totalMessageView = (TextView) findViewById(R.id.tvTotalMessage);

		slideMenuButton.setOnClickListener(new MainClickListener(this));
		searchButton.setOnClickListener(new MainToggleClickListener(this));

		// Registered before connecting, so the login reply finds its listener.
		DatingApp.getInstance().addMessageListener(this, loginListener);
		new Thread(new MainLoginRunnable()).start();
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		new MainAdTask(this, (byte) 0).execute(new String[] { AD_URL });
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(updateReceiver, new IntentFilter("UPDATE_DISPLAY"));
		refreshUnread(this);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(updateReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		DatingApp.getInstance().removeMessageListener(loginListener);
		super.onDestroy();
	}

	/**
	 * The login reply, on the dispatcher thread.
	 */
	@Override
	public final boolean onResponse(final Packet response) {
		// Only the start's own login: later logins belong to the login screen.
		DatingApp.getInstance().removeMessageListener(loginListener);
		if (!"ok".equals(response.getString("result"))) {
			runOnUiThread(new Runnable() {
				public void run() {
					ToastUtils.show(MainActivity.this, response.getString("msg"));
				}
			});
		} else if (!isLoggedOut(this)) {
			AppSettings.myUserId = response.getInt("userid");
			startService(DatingApp.statusServiceIntent);
			startService(DatingApp.messageServiceIntent);
			DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.presenceRequest());
			if (response.has("avatar")) {
				runOnUiThread(new MainImageRunnable(this, response.getString("avatar")));
			}
		}
		runOnUiThread(new MainLayoutRunnable(this));
		refreshUnread(this);
		return true;
	}

	public static int getSelectedTab() {
		return selectedTab;
	}

	public static void setSelectedTab(int tab) {
		selectedTab = tab;
	}

	public static ViewPager getViewPager(MainActivity activity) {
		return activity.viewPager;
	}

	/**
	 * Tabs sit on the even pages 0 to 8.
	 */
	public final void highlightTab(int page) {
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setSelected(page == 2 * i);
		}
	}

	public static void setupViewPager(MainActivity activity) {
		activity.viewPager.setAdapter(new HomePagerAdapter(activity, activity.getSupportFragmentManager()));
		// A new pager opens on Hello, whatever page an earlier main screen was left on.
		selectedTab = 0;
		activity.highlightTab(0);
	}

	public static void setupPageListener(MainActivity activity) {
		activity.viewPager.setOnPageChangeListener(new MainPageListener(activity));
	}

	public static View getSplashPanel(MainActivity activity) {
		return activity.splashPanel;
	}

	public static View getViewPagerPanel(MainActivity activity) {
		return activity.viewPagerPanel;
	}

	public static View getMenuPanel(MainActivity activity) {
		return activity.menuPanel;
	}

	public static View getSlideMenuButton(MainActivity activity) {
		return activity.slideMenuButton;
	}

	public static View getSearchButton(MainActivity activity) {
		return activity.searchButton;
	}

	public static ImageView getBannerView(MainActivity activity) {
		return activity.bannerView;
	}

	public static TextView getTotalMessageView(MainActivity activity) {
		return activity.totalMessageView;
	}

	public static ImageView getMyProfileView(MainActivity activity) {
		return activity.myProfileView;
	}

	/**
	 * The banner's ad JSON.
	 */
	public static String getAdJson() {
		return adJson;
	}

	public static void setAdJson(String json) {
		adJson = json;
	}

	public static HttpURLConnection getConnection(MainActivity activity) {
		return activity.connection;
	}

	public static void setConnection(MainActivity activity, HttpURLConnection connection) {
		activity.connection = connection;
	}

	/**
	 * Slides the content aside to show the menu behind it, or back.
	 */
	public static void toggleMenu(MainActivity activity) {
		int menuWidth = activity.contentPanel.getWidth() * 3 / 4;
		ScrollAnimation animation = activity.menuOpen
				? new ScrollAnimation(activity.contentPanel, menuWidth, 0, new DecelerateInterpolator())
				: new ScrollAnimation(activity.contentPanel, 0, menuWidth, new DecelerateInterpolator());
		animation.setDuration(300);
		animation.setFillAfter(true);
		activity.contentPanel.startAnimation(animation);
		activity.menuOpen = !activity.menuOpen;
	}

	public static boolean isLoggedOut(MainActivity activity) {
		Cursor cursor = DatingApp.database.querySetting("user_login");
		boolean loggedOut = cursor.getCount() == 0;
		cursor.close();
		return loggedOut;
	}

	public static void openLoginScreen(MainActivity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	public static void openSearch(MainActivity activity) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public static void showPromoteDialog(MainActivity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// requestWindowFeature must come before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_promote_confirmation);
		((TextView) dialog.findViewById(R.id.tvMsg)).setText(AppSettings.twitterId);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		((Button) dialog.findViewById(R.id.bCancel)).setOnClickListener(new MainCloseListener(activity, dialog));
		((Button) dialog.findViewById(R.id.bAgree)).setOnClickListener(new MainSendListener(activity, dialog));
		dialog.show();
	}

	public static void sendSmsMessage(MainActivity activity, String number, String text) {
		PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, new Intent("SMS_SENT"), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(activity, 0, new Intent("SMS_DELIVERED"), 0);
		SmsManager.getDefault().sendTextMessage(number, null, text, sentPI, deliveredPI);
	}

	/**
	 * Counts the received messages not yet read and shows the count on the menu.
	 */
	public static void refreshUnread(MainActivity activity) {
		Cursor cursor = DatingApp.database.database.rawQuery("select message_id from chat_message where status<>4 AND from_id>0", null);
		int count = cursor.getCount();
		cursor.close();
		activity.runOnUiThread(new MainBadgeRunnable(activity, count));
	}

	/**
	 * The login goes out when the link comes up; this only keeps the first screen current.
	 */
	public static void autoLogin() {
	}

	public final void exitApp() {
		startActivity(new Intent(this, ExitScreen.class));
	}

	@Override
	public void onBackPressed() {
		if (menuOpen) {
			toggleMenu(this);
			return;
		}
		showExitDialog();
	}

	public final void showExitDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pop_up_yes_no);
		((TextView) dialog.findViewById(R.id.tvMsg)).setText("Exit the app?");
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		((Button) dialog.findViewById(R.id.bYes)).setOnClickListener(new MainExitListener(this, dialog));
		((Button) dialog.findViewById(R.id.bNo)).setOnClickListener(new MainDismissListener(this, dialog));
		dialog.show();
	}

	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (v.getId() == TABS[i]) {
				viewPager.setCurrentItem(2 * i);
				return;
			}
		}
		switch (v.getId()) {
		case R.id.panelButtonPromote:
			runOnUiThread(new MainRunnable(this));
			return;
		case R.id.menuSearch:
			openSearch(this);
			return;
		case R.id.menuExit:
			showExitDialog();
			return;
		}
		if (isLoggedOut(this)) {
			openLoginScreen(this);
			return;
		}
		Class<?> screen;
		switch (v.getId()) {
		case R.id.menuMyProfile: screen = MyProfileActivity.class; break;
		case R.id.menuMessages: screen = MessagesActivity.class; break;
		case R.id.menuFriends: screen = FriendListActivity.class; break;
		case R.id.menuFavouriteMe: screen = FavouriteMeActivity.class; break;
		case R.id.menuViewMe: screen = ViewMeActivity.class; break;
		case R.id.menuFlowerGift: screen = FlowerGiftActivity.class; break;
		case R.id.menuLoveMatch: screen = LoveMatchActivity.class; break;
		case R.id.menuBlog: screen = BlogActivity.class; break;
		case R.id.menuBlogView: screen = BlogViewActivity.class; break;
		case R.id.menuCommentBlog: screen = CommentBlogActivity.class; break;
		case R.id.menuBadgeStore: screen = BadgeStoreActivity.class; break;
		case R.id.menuSetting: screen = SettingsActivity.class; break;
		default: return;
		}
		startActivity(new Intent(this, screen));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
