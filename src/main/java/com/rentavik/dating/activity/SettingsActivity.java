/*
 * Lets the user toggle four preferences (showing birthday, showing location, sound and vibrate),
 * each stored as the string "1" or "0" in the app's local settings table. onCreate reads each
 * stored value, where only "1" counts as on and a missing row as off, and sets the matching
 * checked state and background drawable. A click flips the current checked state through a
 * setXEnabled method, which updates or inserts the row, redraws the view and shows a toast; the
 * birthday and location methods also send a request to the server. Every toggle then raises
 * AppSettings.settingsChanged. A message listener is registered, but its onResponse ignores
 * packets.
 */
package com.rentavik.dating.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import unnamed.AppSettings;
import unnamed.MessageHandler;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;

public class SettingsActivity extends BaseActivity implements MessageHandler {
    private CheckedTextView birthdayCheck;
    private CheckedTextView locationCheck;
    private CheckedTextView soundCheck;
    private CheckedTextView vibrateCheck;
    private MessageRequest request;

    @Override
    public void onBackPressed() {
        finish();
        slideInLeft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DatingApp.getInstance().removeMessageListener(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        /**** panel setting ****/
        birthdayCheck = (CheckedTextView) findViewById(R.id.checkedBirthday);
        locationCheck = (CheckedTextView) findViewById(R.id.checkedLocation);
        soundCheck = (CheckedTextView) findViewById(R.id.checkedSound);
        vibrateCheck = (CheckedTextView) findViewById(R.id.checkedVibrate);

        // Empty strings stand for "no row stored", which the checks below treat the same as off.
        String settingBirthday = "";
        String settingLocation = "";
        String settingSound = "";
        String settingVibrate = "";
        // Column 3 of a settings row holds the value, and it is only read when the query returned
        // at least one row.
        final Cursor cursorBirth = DatingApp.database.querySetting("setting_birthday");
        if (cursorBirth.getCount() > 0) {
            settingBirthday = cursorBirth.getString(3);
        }
        // Each cursor is closed as soon as its value is copied out, before the next query opens
        // another.
        cursorBirth.close();

        final Cursor cursorLocate = DatingApp.database.querySetting("setting_location");
        if (cursorLocate.getCount() > 0) {
            settingLocation = cursorLocate.getString(3);
        }
        cursorLocate.close();

        final Cursor cursorSound = DatingApp.database.querySetting("setting_sound");
        if (cursorSound.getCount() > 0) {
            settingSound = cursorSound.getString(3);
        }
        cursorSound.close();

        final Cursor cursorVibrate = DatingApp.database.querySetting("setting_vibrate");
        if (cursorVibrate.getCount() > 0) {
            settingVibrate = cursorVibrate.getString(3);
        }
        cursorVibrate.close();

        // Only an exact "1" counts as on, so "", "0" or any other value shows as unchecked. The
        // drawable and checked state are always set together, because onClick decides the
        // direction of a toggle from isChecked.
        if (settingBirthday.equals("1")) {
            birthdayCheck.setBackgroundResource(R.drawable.s_check);
            birthdayCheck.setChecked(true);
        } else {
            birthdayCheck.setBackgroundResource(R.drawable.s_uncheck);
            birthdayCheck.setChecked(false);
        }

        if (settingLocation.equals("1")) {
            locationCheck.setBackgroundResource(R.drawable.s_check);
            locationCheck.setChecked(true);
        } else {
            locationCheck.setBackgroundResource(R.drawable.s_uncheck);
            locationCheck.setChecked(false);
        }

        // Sound and vibrate use their own on and off drawables instead of the shared check and
        // uncheck images.
        if (settingSound.equals("1")) {
            soundCheck.setBackgroundResource(R.drawable.s_sound_on);
            soundCheck.setChecked(true);
        } else {
            soundCheck.setBackgroundResource(R.drawable.s_sound_off);
            soundCheck.setChecked(false);
        }

        if (settingVibrate.equals("1")) {
            vibrateCheck.setBackgroundResource(R.drawable.s_vibrate_on);
            vibrateCheck.setChecked(true);
        } else {
            vibrateCheck.setBackgroundResource(R.drawable.s_vibrate_off);
            vibrateCheck.setChecked(false);
        }

        // Registered so packets marked "setting" reach onResponse, which accepts them without
        // acting; onDestroy removes the same matcher.
        request = new ExpectedValueMatcher(5, "setting");
        DatingApp.getInstance().addMessageListener(this, request);
    }

    /**
     * The checked state of the clicked view is what decides the new value: a checked view is
     * turned off and an unchecked one on, without rereading the database.
     */
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.bBack) {
            finish();
            slideInLeft();
        } else if (id == R.id.checkedBirthday) {
            if (birthdayCheck.isChecked()) {
                setBirthdayEnabled(false);
            } else {
                setBirthdayEnabled(true);
            }
            // Set after every toggle in either direction; nothing in this class reads or clears
            // it.
            AppSettings.settingsChanged = true;
        } else if (id == R.id.checkedLocation) {
            if (locationCheck.isChecked()) {
                setLocationEnabled(false);
            } else {
                setLocationEnabled(true);
            }
            AppSettings.settingsChanged = true;
        } else if (id == R.id.checkedSound) {
            if (soundCheck.isChecked()) {
                setSoundEnabled(false);
            } else {
                setSoundEnabled(true);
            }
            AppSettings.settingsChanged = true;
        } else if (id == R.id.checkedVibrate) {
            if (vibrateCheck.isChecked()) {
                setVibrateEnabled(false);
            } else {
                setVibrateEnabled(true);
            }
            AppSettings.settingsChanged = true;
        } else if (id == R.id.bLogout) {
            // If logout throws, the error is only logged and the user stays on this screen.
            try {
                logout("User Logout, restarting application");
            } catch (Exception e) {
                Log.v("fundateSetting Activity", "Error when try logout: " + e.getMessage());
            }
        } else if (id == R.id.bAbout) {
            startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
            slideInRight();
        } else if (id == R.id.bHelp) {
            startActivity(new Intent(SettingsActivity.this, HelpActivity.class));
            slideInRight();
        }
    }

    @Override
    public final boolean onResponse(Packet root) {
        // Returns true for every packet it receives and ignores its contents.
        return true;
    }

    /**
     * Writes the new value locally, updating the row if one exists and otherwise inserting it
     * under category "cat_user"; the two count tests together cover every cursor. For example,
     * enabled=true with no row inserts ("cat_user", "setting_birthday", "1"), shows the check
     * drawable and the toast "Show Birthday On", and then sends birthdaySettingRequest(true).
     */
    private void setBirthdayEnabled(boolean enabled) {
        Cursor cursor = DatingApp.database.querySetting("setting_birthday");
        if (cursor.getCount() > 0) {
            if (enabled) {
                DatingApp.database.updateSetting("setting_birthday", "1");
                birthdayCheck.setBackgroundResource(R.drawable.s_check);
                birthdayCheck.setChecked(true);
                toastUtils.show(this, "Show Birthday On");
            } else {
                DatingApp.database.updateSetting("setting_birthday", "0");
                birthdayCheck.setBackgroundResource(R.drawable.s_uncheck);
                birthdayCheck.setChecked(false);
                toastUtils.show(this, "Show Birthday Off");
            }
        } else if (cursor.getCount() == 0) {
            if (enabled) {
                DatingApp.database.insertSetting("cat_user", "setting_birthday", "1");
                birthdayCheck.setBackgroundResource(R.drawable.s_check);
                birthdayCheck.setChecked(true);
                toastUtils.show(this, "Show Birthday On");
            } else {
                DatingApp.database.insertSetting("cat_user", "setting_birthday", "0");
                birthdayCheck.setBackgroundResource(R.drawable.s_uncheck);
                birthdayCheck.setChecked(false);
                toastUtils.show(this, "Show Birthday Off");
            }
        }
        cursor.close();
        // The server is told after the local write, whichever of the four branches ran, and no
        // reply is awaited.
        DatingApp.getInstance().send(DatingApp.getInstance().settingRequests.birthdaySettingRequest(enabled));
    }

    /**
     * Same update-or-insert pattern as the birthday method, ending with locationSettingRequest
     * sent to the server.
     */
    private void setLocationEnabled(boolean enabled) {
        Cursor cursor = DatingApp.database.querySetting("setting_location");
        if (cursor.getCount() > 0) {
            if (enabled) {
                DatingApp.database.updateSetting("setting_location", "1");
                locationCheck.setBackgroundResource(R.drawable.s_check);
                locationCheck.setChecked(true);
                toastUtils.show(this, "Show Location On");
            } else {
                DatingApp.database.updateSetting("setting_location", "0");
                locationCheck.setBackgroundResource(R.drawable.s_uncheck);
                locationCheck.setChecked(false);
                toastUtils.show(this, "Show Location Off");
            }
        } else if (cursor.getCount() == 0) {
            if (enabled) {
                DatingApp.database.insertSetting("cat_user", "setting_location", "1");
                locationCheck.setBackgroundResource(R.drawable.s_check);
                locationCheck.setChecked(true);
                toastUtils.show(this, "Show Location On");
            } else {
                DatingApp.database.insertSetting("cat_user", "setting_location", "0");
                locationCheck.setBackgroundResource(R.drawable.s_uncheck);
                locationCheck.setChecked(false);
                toastUtils.show(this, "Show Location Off");
            }
        }
        cursor.close();
        DatingApp.getInstance().send(DatingApp.getInstance().settingRequests.locationSettingRequest(enabled));
    }

    /**
     * Same update-or-insert pattern, but the sound value is only stored locally; no request is
     * sent.
     */
    private void setSoundEnabled(boolean enabled) {
        Cursor cursor = DatingApp.database.querySetting("setting_sound");
        if (cursor.getCount() > 0) {
            if (enabled) {
                DatingApp.database.updateSetting("setting_sound", "1");
                soundCheck.setBackgroundResource(R.drawable.s_sound_on);
                soundCheck.setChecked(true);
                toastUtils.show(this, "Sound On");
            } else {
                DatingApp.database.updateSetting("setting_sound", "0");
                soundCheck.setBackgroundResource(R.drawable.s_sound_off);
                soundCheck.setChecked(false);
                toastUtils.show(this, "Sound Off");
            }
        } else if (cursor.getCount() == 0) {
            if (enabled) {
                DatingApp.database.insertSetting("cat_user", "setting_sound", "1");
                soundCheck.setBackgroundResource(R.drawable.s_sound_on);
                soundCheck.setChecked(true);
                toastUtils.show(this, "Sound On");
            } else {
                DatingApp.database.insertSetting("cat_user", "setting_sound", "0");
                soundCheck.setBackgroundResource(R.drawable.s_sound_off);
                soundCheck.setChecked(false);
                toastUtils.show(this, "Sound Off");
            }
        }
        cursor.close();
    }

    /**
     * Same update-or-insert pattern, also local only, with the vibrate on and off drawables.
     */
    private void setVibrateEnabled(boolean enabled) {
        Cursor cursor = DatingApp.database.querySetting("setting_vibrate");
        if (cursor.getCount() > 0) {
            if (enabled) {
                DatingApp.database.updateSetting("setting_vibrate", "1");
                vibrateCheck.setBackgroundResource(R.drawable.s_vibrate_on);
                vibrateCheck.setChecked(true);
                toastUtils.show(this, "Vibrate On");
            } else {
                DatingApp.database.updateSetting("setting_vibrate", "0");
                vibrateCheck.setBackgroundResource(R.drawable.s_vibrate_off);
                vibrateCheck.setChecked(false);
                toastUtils.show(this, "Vibrate Off");
            }
        } else if (cursor.getCount() == 0) {
            if (enabled) {
                DatingApp.database.insertSetting("cat_user", "setting_vibrate", "1");
                vibrateCheck.setBackgroundResource(R.drawable.s_vibrate_on);
                vibrateCheck.setChecked(true);
                toastUtils.show(this, "Vibrate On");
            } else {
                DatingApp.database.insertSetting("cat_user", "setting_vibrate", "0");
                vibrateCheck.setBackgroundResource(R.drawable.s_vibrate_off);
                vibrateCheck.setChecked(false);
                toastUtils.show(this, "Vibrate Off");
            }
        }
        cursor.close();
    }


}
