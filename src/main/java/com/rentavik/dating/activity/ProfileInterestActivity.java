/*
 * Shows a dating profile either as an editor for the user's own profile or as a read-only view of
 * another member's profile, chosen by AppSettings.viewMode. On creation it registers itself with
 * DatingApp for "option" and "edit" messages. In owner mode it asks for the option lists, and the
 * reply in onResponse fills the spinners and attaches their selection listeners. In visitor mode
 * it fills the text views from AppSettings at once. The update button checks the typed birth date,
 * stores it as milliseconds in profileData and sends an edit request; an "ok" edit reply returns
 * an "update" result and closes the screen. The listeners are removed by the back button and again
 * in onDestroy.
 */
package com.rentavik.dating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.AppSettings;
import unnamed.MediaUtils;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;
import unnamed.JsonObjectWrapper;
import unnamed.Packet;
import unnamed.ProfileData;
import unnamed.ProfileHobbyListener;
import unnamed.ProfileInterestFailureRunnable;
import unnamed.ProfileInterestListener;
import unnamed.ProfileInterestLoader;
import unnamed.ProfileInterestSelectionListener;
import unnamed.ProfileInterestSuccessRunnable;
import unnamed.ProfileLocationListener;
import unnamed.ProfileOccupationListener;
import unnamed.ProfileReligionListener;
import unnamed.ProfileSpinnerFiller;

/**
 * Implements MessageHandler so that DatingApp can pass packets that match the two registered
 * matchers to onResponse.
 */
public class ProfileInterestActivity extends BaseActivity implements MessageHandler {


    public static void fillFields(ProfileInterestActivity activity) {
        activity.nameEdit.setText(AppSettings.chatName);
        // birthday is read as "year/month/day", the same order onClick builds when it sends a
        // birthday. A value with fewer than three parts throws here.
        activity.yearEdit.setText(AppSettings.birthday.split("/")[0]);
        activity.monthEdit.setText(AppSettings.birthday.split("/")[1]);
        activity.dayEdit.setText(AppSettings.birthday.split("/")[2]);
        // Stored ids start at 1, while spinner positions start at 0, so locationId 3 selects the
        // third entry. This matches onResponse, which puts option key "k" at position k-1.
        activity.locationSpinner.setSelection(AppSettings.locationId - 1);
        activity.hobbySpinner.setSelection(AppSettings.hobbyId - 1);
        activity.religionSpinner.setSelection(AppSettings.religionId - 1);
        activity.lookSpinner.setSelection(AppSettings.lookId - 1);
        activity.occupationSpinner.setSelection(AppSettings.jobId - 1);
        activity.interestSpinner.setSelection(AppSettings.interestId - 1);
        // Reveals the view for the current mode and fades out the loading panel.
        activity.showProfile(AppSettings.viewMode);
    }

    /**
     * Gives the spinner with the given view id a plain text adapter over items, using the
     * platform's single-line item and dropdown layouts.
     */
    public static void setSpinnerItems(ProfileInterestActivity activity, int id, String[] items) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        ArrayAdapter adapter = new ArrayAdapter(activity,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public static void showToast(ProfileInterestActivity activity, String message) {
        ToastUtils.show(activity, message);
    }

    public static Spinner getLocationSpinner(ProfileInterestActivity activity) {
        return activity.locationSpinner;

    }

    /**
     * Returns the same instance that onClick later passes to editProfileRequest, so changes made
     * through it go into the next edit request.
     */
    public static ProfileData getProfileData(ProfileInterestActivity activity) {
        return activity.profileData;

    }

    public static Spinner getReligionSpinner(ProfileInterestActivity activity) {
        return activity.religionSpinner;

    }

    public static Spinner getOccupationSpinner(ProfileInterestActivity activity) {
        return activity.occupationSpinner;

    }

    public static Spinner getHobbySpinner(ProfileInterestActivity activity) {
        return activity.hobbySpinner;

    }

    public static Spinner getLookSpinner(ProfileInterestActivity activity) {
        return activity.lookSpinner;

    }

    public static Spinner getInterestSpinner(ProfileInterestActivity activity) {
        return activity.interestSpinner;

    }

    private TextView nameText;
    private TextView locationText;
    private TextView birthdayText;

    private TextView religionText;
    private TextView occupationText;
    private TextView hobbyText;
    private TextView interestText;
    private TextView lookText;

    private ScrollView myProfileView;
    private ScrollView otherProfileView;

    private EditText yearEdit;
    private EditText dayEdit;
    private EditText monthEdit;
    private EditText nameEdit;
    private Spinner locationSpinner;
    private Spinner religionSpinner;
    private Spinner occupationSpinner;
    private Spinner hobbySpinner;
    private Spinner lookSpinner;
    private Spinner interestSpinner;


    /**
     * Raw text of the day, month and year fields, read again on each update tap before parsing.
     */
    private String dayValue;
    private String monthValue;

    /**
     * Closes the screen with the left slide. Listeners are not removed here, but onDestroy removes
     * them afterwards.
     */
    @Override
    public void onBackPressed() {
        finish();
        slideInLeft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterListeners();
    }

    /**
     * Kept in fields because unregisterListeners removes listeners by these same matcher objects.
     */
    private MessageRequest optionRequest;
    private MessageRequest editRequest;
    private RelativeLayout loadingPanel;

    /**
     * Holds the display name and birthday that onClick fills in before sending the edit request.
     */
    private ProfileData profileData = new ProfileData();
    /**
     * Fade-out length in milliseconds for the loading panel in showProfile.
     */
    private int animationDuration = 300;



    private String yearValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_interest);

        nameText = (TextView) findViewById(R.id.tvName);
        locationText = (TextView) findViewById(R.id.tvLocation);
        birthdayText = (TextView) findViewById(R.id.tvBirthday);
        religionText = (TextView) findViewById(R.id.tvReligion);
        hobbyText = (TextView) findViewById(R.id.tvHobby);
        interestText = (TextView) findViewById(R.id.tvInterest);
        lookText = (TextView) findViewById(R.id.tvLook);
        occupationText = (TextView) findViewById(R.id.tvOccupation);
        loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
        myProfileView = (ScrollView) findViewById(R.id.myProfile);
        otherProfileView = (ScrollView) findViewById(R.id.otherProfile);
        nameEdit = (EditText) findViewById(R.id.etName);
        yearEdit = (EditText) findViewById(R.id.etYear);
        monthEdit = (EditText) findViewById(R.id.etMonth);
        dayEdit = (EditText) findViewById(R.id.etDay);


        locationSpinner = (Spinner) findViewById(R.id.spLocation);
        religionSpinner = (Spinner) findViewById(R.id.spReligion);
        occupationSpinner = (Spinner) findViewById(R.id.spOccupation);
        hobbySpinner = (Spinner) findViewById(R.id.spHobby);
        lookSpinner = (Spinner) findViewById(R.id.spLook);
        interestSpinner = (Spinner) findViewById(R.id.spInterest);

        System.out.println("MODE: " + AppSettings.viewMode);


        // Both listeners are registered before the option request is sent, so the reply cannot
        // arrive before there is a listener for it.
        optionRequest = new ExpectedValueMatcher(7, "option");
        DatingApp.getInstance().addMessageListener(this, optionRequest);

        editRequest = new ExpectedValueMatcher(7, "edit");
        DatingApp.getInstance().addMessageListener(this, editRequest);


        // In ownerMode, the option lists for the spinners are fetched from the server. In
        // visitorMode, another member's profile is shown from AppSettings, with no
        // request.
        if (AppSettings.viewMode == AppSettings.ownerMode) {
            DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.optionRequest());
        } else {
            if (AppSettings.viewMode == AppSettings.visitorMode) {
                // A blank location or birthday is shown as the literal text "hidden" instead of an
                // empty field.
                nameText.setText(AppSettings.profileName);

                if (MediaUtils.isBlank(AppSettings.location)) {
                    locationText.setText("hidden");
                } else {
                    locationText.setText(AppSettings.location);
                }
                if (MediaUtils.isBlank(AppSettings.birthday)) {
                    birthdayText.setText("hidden");

                } else {
                    birthdayText.setText(AppSettings.birthday);

                }
                lookText.setText(AppSettings.lookName);
                religionText.setText(AppSettings.religionName);
                occupationText.setText(AppSettings.jobName);
                hobbyText.setText(AppSettings.hobbyName);
                interestText.setText(AppSettings.interestName);
                // Visitor mode reveals the profile now; owner mode waits for the option reply
                // before the panel is hidden.
                showProfile(AppSettings.viewMode);

            }
        }







    }

    /**
     * Can run twice for one screen, once from the back button and once from onDestroy.
     */
    private void unregisterListeners() {


        DatingApp.getInstance().removeMessageListener(optionRequest);
        DatingApp.getInstance().removeMessageListener(editRequest);

    }


    /**
     * Dispatches on the id of the tapped view; ids other than back and update are ignored.
     */
    public void onClick(View v) {
        int btnId = v.getId();

        if (btnId == R.id.bBack) {

            // Listeners are removed before finishing so that no further packet reaches this
            // activity while it closes.
            unregisterListeners();
            finish();
            slideInLeft();

        } else {

            if (btnId == R.id.bUpdate) {

                profileData.displayName = nameEdit.getText().toString();
                dayValue = dayEdit.getText().toString();
                monthValue = monthEdit.getText().toString();
                yearValue = yearEdit.getText().toString();


                // Set to 0 by the first failing check. Because the checks are nested, only one
                // toast appears, naming the first problem in the order day, month, year.
                int isDateValid = 1;

                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);


                if (MediaUtils.isBlank(dayValue)) {
                    isDateValid = 0;
                    ToastUtils.show(this, "Day Empty");
                } else {


                    if (MediaUtils.isBlank(monthValue)) {
                        isDateValid = 0;
                        ToastUtils.show(this, "Month Empty");
                    } else {
                        if (MediaUtils.isBlank(yearValue)) {
                            isDateValid = 0;
                            ToastUtils.show(this, "Year Empty");
                        } else {


                            // February past the 28th is rejected unless the year is a multiple of
                            // 4. For example, 29/2/2001 gives "Wrong Day", while 29/2/2000 goes on
                            // to the general range checks below. Those checks allow days 1 to the
                            // last day of that month and months 1 to 12, and reject any year later
                            // than the current one.
                            if (Integer.parseInt(dayValue) <= 28 || Integer.parseInt(yearValue) % 4 <= 0 || Integer.parseInt(monthValue) != 2) {

                                // Integer.parseInt throws NumberFormatException for non-numeric
                                // text, and nothing in onClick catches it. The default
                                // GregorianCalendar is lenient, so the day limit is the real
                                // length of that month. For example, 29/2/1900 passes the
                                // multiple-of-4 test, but February 1900 has 28 days, so it gets
                                // "Wrong Day".
                                if (Integer.parseInt(dayValue) <= 0 || Integer.parseInt(dayValue) > new GregorianCalendar(Integer.parseInt(yearValue), Integer.parseInt(monthValue) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
                                    isDateValid = 0;
                                    ToastUtils.show(this, "Wrong Day");


                                } else {
                                    // The month range is checked only after the day check. For
                                    // 31/13/2000, the lenient calendar rolls month index 12 into
                                    // January 2001, which has 31 days, so the day passes and this
                                    // check gives "Wrong Month".
                                    if (Integer.parseInt(monthValue) > 12 || Integer.parseInt(monthValue) <= 0) {
                                        isDateValid = 0;
                                        ToastUtils.show(this, "Wrong Month");


                                    } else {


                                        // Only an upper bound is applied to the year, so a year
                                        // such as 5 passes.
                                        if (Integer.parseInt(yearValue) > currentYear) {
                                            isDateValid = 0;
                                            ToastUtils.show(this, "Wrong Year");


                                        }
                                    }
                                }
                            } else {
                                isDateValid = 0;
                                ToastUtils.show(this, "Wrong Day");

                            }
                        }
                    }
                }


                if (isDateValid == 1) {


                    // Built from the raw text, so "2000/2/5" keeps its single digits; the lenient
                    // SimpleDateFormat parse still accepts it.
                    String birthdayText = yearValue + "/" + monthValue + "/" + dayValue;

                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                    Date birthdayDate = null;
                    try {
                        birthdayDate = format.parse(birthdayText);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The parsed date is midnight in the device's default time zone. Its epoch
                    // milliseconds are stored as a decimal string, which is negative for dates
                    // before 1970.
                    long millis = birthdayDate.getTime();
                    profileData.birthday = Long.toString(millis);

                    boolean validRequest = true;

                    // The name is checked only after the date has passed, so an empty name with a
                    // bad date reports only the date.
                    if (MediaUtils.isBlank(profileData.displayName)) {
                        validRequest = false;
                        ToastUtils.show(this, "Name" + getString(R.string.label_error_empty_param));

                    } else {
                        if (MediaUtils.isBlank(profileData.birthday)) {
                            validRequest = false;
                            ToastUtils.show(this, "Birthday" + getString(R.string.label_error_empty_param));
                        }
                    }

                    if (validRequest == true) {

                        // The update button is disabled and relabelled right after sending, so
                        // further taps cannot send a second request while the reply is pending.
                        DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.editProfileRequest(profileData));

                        Button btnProfileUpdate = (Button)findViewById(R.id.bUpdate);
                        btnProfileUpdate.setClickable(false);
                        btnProfileUpdate.setText("Please Wait");
                    }
                }
            }
        }
    }


    /**
     * Mode 1 shows the editable own-profile view; any other value shows the other-profile view.
     * Either way the loading panel fades out over animationDuration and is then set to GONE.
     */
    private void showProfile(int mode) {


        if (mode == 1) {
            myProfileView.setVisibility(View.VISIBLE);
            otherProfileView.setVisibility(View.GONE);
        } else {
            myProfileView.setVisibility(View.GONE);
            otherProfileView.setVisibility(View.VISIBLE);
        }

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        anim.setDuration(animationDuration);

        loadingPanel.startAnimation(anim);
        loadingPanel.setVisibility(View.GONE);
    }


    @Override
    public final boolean onResponse(Packet packet) {
        // Never reassigned, so every packet is reported as handled, even after an exception.
        boolean wasHandled = true;
        String text = packet.toString();

        try {
            // Matches by substring on the packet's text form. A packet whose text contains both
            // "edit" and "option" is treated as an edit reply, because that test comes first.
            if (text.contains("\"edit\"")) {
                if (text.contains("\"ok\"")) {

                    // The result carries "update" = "yes" with RESULT_OK, so the activity that
                    // started this one can tell that the profile changed.
                    Intent result = getIntent();
                    result.putExtra("update", "yes");
                    setResult(RESULT_OK, result);
                    finish();
                    // The success and failure runnables are posted through
                    // MainActivity.currentActivity's runOnUiThread, not run directly.
                    MainActivity.currentActivity.runOnUiThread(new ProfileInterestSuccessRunnable(this));

                } else {
                    MainActivity.currentActivity.runOnUiThread(new ProfileInterestFailureRunnable(this));

                }

            } else if (text.contains("\"option\"")) {
                System.out.println("MONSTER 1");

                // Each option map is keyed "1".."n"
                JsonObjectWrapper options = packet.getMap("loc");
                List<String> locationList = new ArrayList<String>();
                // For a map of length 3, this adds the values of keys "1", "2" and "3" in that
                // order, so list position i holds option id i+1.
                for (int i = 0; i < options.length(); i++) {
                    locationList.add(options.getString(Integer.toString(i + 1)));
                }

                options = packet.getMap("religion");
                List<String> religionList = new ArrayList<String>();
                for (int i = 0; i < options.length(); i++) {
                    religionList.add(options.getString(Integer.toString(i + 1)));
                }

                options = packet.getMap("interest");
                List<String> interestList = new ArrayList<String>();
                for (int i = 0; i < options.length(); i++) {
                    interestList.add(options.getString(Integer.toString(i + 1)));
                }

                options = packet.getMap("job");
                List<String> jobList = new ArrayList<String>();
                for (int i = 0; i < options.length(); i++) {
                    jobList.add(options.getString(Integer.toString(i + 1)));
                }

                options = packet.getMap("hobby");
                List<String> hobbyList = new ArrayList<String>();
                for (int i = 0; i < options.length(); i++) {
                    hobbyList.add(options.getString(Integer.toString(i + 1)));
                }

                options = packet.getMap("reason");
                List<String> reasonList = new ArrayList<String>();
                for (int i = 0; i < options.length(); i++) {
                    reasonList.add(options.getString(Integer.toString(i + 1)));
                }

                options = packet.getMap("look");
                List<String> lookList = new ArrayList<String>();
                for (int i = 0; i < options.length(); i++) {
                    lookList.add(options.getString(Integer.toString(i + 1)));
                }

                // Six arrays are passed to the spinner filler in the order location, religion,
                // occupation, hobby, look, interest.
                String[] locations = locationList
                        .toArray(new String[locationList.size()]);
                String[] religions = religionList
                        .toArray(new String[religionList.size()]);
                String[] occupations = jobList
                        .toArray(new String[jobList.size()]);
                String[] hobbies = hobbyList
                        .toArray(new String[hobbyList.size()]);
                String[] looks = lookList
                        .toArray(new String[lookList.size()]);
                String[] interests = interestList
                        .toArray(new String[interestList.size()]);

                System.out.println("MONSTER 2");


                // The adapters are set by the posted filler, while the item-selected listeners
                // below are attached directly from this method.
                MainActivity.currentActivity.runOnUiThread(new ProfileSpinnerFiller(this, locations, religions, occupations, hobbies, looks, interests));

                locationSpinner.setOnItemSelectedListener(new ProfileLocationListener(this));
                religionSpinner.setOnItemSelectedListener(new ProfileReligionListener(this));
                occupationSpinner.setOnItemSelectedListener(new ProfileOccupationListener(this));
                hobbySpinner.setOnItemSelectedListener(new ProfileHobbyListener(this));
                lookSpinner.setOnItemSelectedListener(new ProfileInterestListener(this));
                interestSpinner.setOnItemSelectedListener(new ProfileInterestSelectionListener(this));

                // Posted after the filler, so on the UI thread it runs once the spinners have
                // their items.
                MainActivity.currentActivity.runOnUiThread(new ProfileInterestLoader(this));


            }


        } catch (Exception e) {
            // Any exception, such as one from reading a map, skips the rest of the handling,
            // including the posted filler and loader calls. The stack trace is printed and true is
            // still returned.
            e.printStackTrace();

        }

        return wasHandled;
    }

}
