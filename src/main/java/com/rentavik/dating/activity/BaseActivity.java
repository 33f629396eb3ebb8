/*
 * Provides a shared base for the app's activities, with a toast helper, slide transitions, and a
 * logout routine. logout wipes local tables, restores default settings, stops the background
 * services, disconnects, and then restarts the app on the UI thread.
 */
package com.rentavik.dating.activity;

import android.app.Activity;
import android.os.Bundle;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import unnamed.RestartRunnable;

public class BaseActivity extends Activity {
	public ToastUtils toastUtils = new ToastUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Static so that logout and subclasses can drop the cached lists without needing an instance.
	 */
	protected static void clearListCache() {
		DatingApp.database.deleteTable("list_cache");
	}

	// Clears local data, resets settings, stops services and disconnects.
	public final void logout(String message) {
		DatingApp.database.deleteTable("setting");
		DatingApp.database.deleteTable("chat_message");
		clearListCache();
		// These four defaults are written after the setting table is deleted, so a restarted app
		// finds them set to "1" and not missing.
		DatingApp.database.insertSetting("cat_user", "setting_birthday", "1");
		DatingApp.database.insertSetting("cat_user", "setting_location", "1");
		DatingApp.database.insertSetting("cat_user", "setting_sound", "1");
		DatingApp.database.insertSetting("cat_user", "setting_vibrate", "1");
		stopService(DatingApp.messageServiceIntent);
		stopService(DatingApp.statusServiceIntent);
		// The restart is posted only after the services have stopped and the connection is closed.
		DatingApp.getInstance().disconnect();
		MainActivity.currentActivity.runOnUiThread(new RestartRunnable(DatingApp.getInstance(),
				message));
	}

	protected final void slideInRight() {
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	protected final void slideInLeft() {
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
