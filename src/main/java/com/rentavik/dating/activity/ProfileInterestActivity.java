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
import unnamed.PacketMatcher;
import unnamed.ExpectedValueMatcher;
import unnamed.JsonObjectWrapper;
import unnamed.Packet;
import unnamed.ProfileData;
import unnamed.ProfileHobbyListener;
import unnamed.ProfileInterestFailureRunnable;
import unnamed.ProfileLookListener;
import unnamed.ProfileInterestLoader;
import unnamed.ProfileInterestSelectionListener;
import unnamed.ProfileInterestSuccessRunnable;
import unnamed.ProfileLocationListener;
import unnamed.ProfileOccupationListener;
import unnamed.ProfileReligionListener;
import unnamed.ProfileSpinnerFiller;

public class ProfileInterestActivity extends BaseActivity implements MessageHandler {


    /**
     * This copies the stored profile into the edit fields and spinner selections, then reveals the
     * matching view. It needs the spinners to hold their items already, or the selections go out
     * of range.
     */
    public static void fillFields(ProfileInterestActivity whatever) {
        whatever.nameEdit.setText(AppSettings.chatName);
        // photoUrl is read as "year/month/day", the same order onClick builds when it sends a
        // birthday. A value with fewer than three parts throws here.
        whatever.yearEdit.setText(AppSettings.photoUrl.split("/")[0]);
        whatever.monthEdit.setText(AppSettings.photoUrl.split("/")[1]);
        whatever.dayEdit.setText(AppSettings.photoUrl.split("/")[2]);
        // The stored selections are 1-based, like the "1".."n" keys of the option maps, so 1 is
        // subtracted to get the spinner index. For example, a stored 3 selects the third entry,
        // index 2.
        whatever.locationSpinner.setSelection(AppSettings.newItemCount - 1);
        whatever.hobbySpinner.setSelection(AppSettings.visibleItemCount - 1);
        whatever.religionSpinner.setSelection(AppSettings.unreadNotificationCount - 1);
        whatever.lookSpinner.setSelection(AppSettings.listPosition - 1);
        whatever.occupationSpinner.setSelection(AppSettings.totalItemCount - 1);
        whatever.interestSpinner.setSelection(AppSettings.listOffset - 1);
        whatever.showProfile(AppSettings.favouriteFilter);
    }

    /**
     * This gives the spinner with the given view id a simple text adapter over the given items.
     */
    public static void setSpinnerItems(ProfileInterestActivity whatever, int id, String[] items) {
        Spinner spinner = (Spinner) whatever.findViewById(id);
        ArrayAdapter adapter = new ArrayAdapter(whatever,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public static void showToast(ProfileInterestActivity whatever, String message) {
        ToastUtils.show(whatever, message);
    }

    /**
     * These static accessors give the helper classes access to the private spinners and profile
     * data.
     */
    public static Spinner getS(ProfileInterestActivity whatever) {
        return whatever.locationSpinner;

    }

    public static ProfileData getProfileData(ProfileInterestActivity whatever) {
        return whatever.profileData;

    }

    public static Spinner getRel(ProfileInterestActivity whatever) {
        return whatever.religionSpinner;

    }

    public static Spinner getJob(ProfileInterestActivity whatever) {
        return whatever.occupationSpinner;

    }

    public static Spinner getH(ProfileInterestActivity whatever) {
        return whatever.hobbySpinner;

    }

    public static Spinner getLook(ProfileInterestActivity whatever) {
        return whatever.lookSpinner;

    }

    public static Spinner getIntr(ProfileInterestActivity whatever) {
        return whatever.interestSpinner;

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


    private String dayValue;
    private String monthValue;

    @Override
    public void onBackPressed() {
        finish();
        slideInLeft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners are removed here as well as on the back button, so a finish from any path
        // stops packets reaching this activity.
        unregisterListeners();
    }

    private PacketMatcher optionRequest;
    private PacketMatcher editRequest;
    private RelativeLayout loadingPanel;

    private ProfileData profileData = new ProfileData();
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

        System.out.println("MODE: " + AppSettings.favouriteFilter);


        // Both listeners are registered before the option request is sent below, so a quick reply
        // still finds a listener.
        optionRequest = new ExpectedValueMatcher(7, "option");
        DatingApp.getInstance().addMessageListener(this, optionRequest);

        editRequest = new ExpectedValueMatcher(7, "edit");
        DatingApp.getInstance().addMessageListener(this, editRequest);


        // In tabLikeType mode, the option lists for the spinners are fetched from the server. In
        // tabFavouriteType mode, another member's profile is shown from AppSettings, with no
        // request.
        if (AppSettings.favouriteFilter == AppSettings.tabLikeType) {
            DatingApp.getInstance().send(DatingApp.getInstance().groupHandler.optionRequest());
        } else {
            if (AppSettings.favouriteFilter == AppSettings.tabFavouriteType) {
                nameText.setText(AppSettings.profileName);

                // A blank location or birthday is shown as "hidden" instead of an empty field.
                if (MediaUtils.isBlank(AppSettings.photoPath)) {
                    locationText.setText("hidden");
                } else {
                    locationText.setText(AppSettings.photoPath);
                }
                if (MediaUtils.isBlank(AppSettings.photoUrl)) {
                    birthdayText.setText("hidden");

                } else {
                    birthdayText.setText(AppSettings.photoUrl);

                }
                lookText.setText(AppSettings.lookName);
                religionText.setText(AppSettings.countryCode);
                occupationText.setText(AppSettings.genderValue);
                hobbyText.setText(AppSettings.languageCode);
                interestText.setText(AppSettings.stateName);
                showProfile(AppSettings.favouriteFilter);

            }
        }







    }

    private void unregisterListeners() {


        DatingApp.getInstance().removeMessageListener(optionRequest);
        DatingApp.getInstance().removeMessageListener(editRequest);

    }


    public void onClick(View v) {
        int btnId = v.getId();

        if (btnId == R.id.bBack) {

            unregisterListeners();
            finish();
            slideInLeft();

        } else {

            if (btnId == R.id.bUpdate) {

                profileData.displayName = nameEdit.getText().toString();
                dayValue = dayEdit.getText().toString();
                monthValue = monthEdit.getText().toString();
                yearValue = yearEdit.getText().toString();


                int isDateValid = 1;

                Date currentDate = new Date();
                int currentYear = currentDate.getYear();

                Calendar c = Calendar.getInstance();
                int currentLongYear = c.get(Calendar.YEAR);
                int currentMonth = c.get(Calendar.MONTH);
                int currentDay = c.get(Calendar.DAY_OF_MONTH);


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

                                if (Integer.parseInt(dayValue) <= 0 || Integer.parseInt(dayValue) > new GregorianCalendar(Integer.parseInt(yearValue), Integer.parseInt(monthValue) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
                                    isDateValid = 0;
                                    ToastUtils.show(this, "Wrong Day");


                                } else {
                                    if (Integer.parseInt(monthValue) > 12 || Integer.parseInt(monthValue) <= 0) {
                                        isDateValid = 0;
                                        ToastUtils.show(this, "Wrong Month");


                                    } else {


                                        if (Integer.parseInt(yearValue) > currentLongYear) {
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


                    // The fields are joined in the order the "yyyy/MM/dd" pattern expects. For
                    // example, year 1990, month 7 and day 4 give "1990/7/4".
                    String ye = yearValue + "/" + monthValue + "/" + dayValue;

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    Date dt = null;
                    try {
                        dt = sdf.parse(ye);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long millis = dt.getTime();
                    // The birthday is sent as epoch milliseconds of local midnight on that date,
                    // written as a decimal string.
                    profileData.birthday = Long.toString(millis);

                    boolean validRequest = true;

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

                        DatingApp.getInstance().send(DatingApp.getInstance().groupHandler.editProfileRequest(profileData));

                        // The button stays unclickable and reads "Please Wait" while the edit
                        // request is pending, so the same edit cannot be sent twice.
                        Button btnProfileUpdate = (Button)findViewById(R.id.bUpdate);
                        btnProfileUpdate.setClickable(false);
                        btnProfileUpdate.setText("Please Wait");
                    }
                }
            }
        }
    }


    private void showProfile(int mode) {


        // Mode 1 shows the editable own-profile view. Any other mode shows the read-only view of
        // another profile.
        if (mode == 1) {
            myProfileView.setVisibility(View.VISIBLE);
            otherProfileView.setVisibility(View.GONE);
        } else {
            myProfileView.setVisibility(View.GONE);
            otherProfileView.setVisibility(View.VISIBLE);
        }

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        anim.setDuration(animationDuration);

        // The loading panel fades out and is hidden once either view is shown.
        loadingPanel.startAnimation(anim);
        loadingPanel.setVisibility(View.GONE);
    }


    @Override
    public final boolean onResponse(Packet aPacket) {
        boolean wasHandled = true;
        String aTheData = aPacket.toString();

        try {
            // "edit" is tested before "option", so a packet whose text contains both is handled as
            // an edit reply. The tests match quoted words anywhere in the packet text.
            if (aTheData.contains("\"edit\"")) {
                if (aTheData.contains("\"ok\"")) {

                    // The caller receives RESULT_OK with the extra "update" set to "yes", which
                    // marks that the profile was saved.
                    Intent i = getIntent();
                    i.putExtra("update", "yes");
                    setResult(RESULT_OK, i);
                    finish();
                    MainActivity.currentActivity.runOnUiThread(new ProfileInterestSuccessRunnable(this));

                } else {
                    MainActivity.currentActivity.runOnUiThread(new ProfileInterestFailureRunnable(this));

                }

            } else if (aTheData.contains("\"option\"")) {
                System.out.println("MONSTER 1");

                // Each option map is keyed "1".."n"
                JsonObjectWrapper testJSON = aPacket.getMap("loc");
                List<String> loc = new ArrayList<String>();
                for (int i = 0; i < testJSON.length(); i++) {
                    loc.add(testJSON.getString(Integer.toString(i + 1)));
                }

                testJSON = aPacket.getMap("religion");
                List<String> relig = new ArrayList<String>();
                for (int i = 0; i < testJSON.length(); i++) {
                    relig.add(testJSON.getString(Integer.toString(i + 1)));
                }

                testJSON = aPacket.getMap("interest");
                List<String> inter = new ArrayList<String>();
                for (int i = 0; i < testJSON.length(); i++) {
                    inter.add(testJSON.getString(Integer.toString(i + 1)));
                }

                testJSON = aPacket.getMap("job");
                List<String> jobs = new ArrayList<String>();
                for (int i = 0; i < testJSON.length(); i++) {
                    jobs.add(testJSON.getString(Integer.toString(i + 1)));
                }

                testJSON = aPacket.getMap("hobby");
                List<String> hobb = new ArrayList<String>();
                for (int i = 0; i < testJSON.length(); i++) {
                    hobb.add(testJSON.getString(Integer.toString(i + 1)));
                }

                testJSON = aPacket.getMap("reason");
                List<String> reas = new ArrayList<String>();
                for (int i = 0; i < testJSON.length(); i++) {
                    reas.add(testJSON.getString(Integer.toString(i + 1)));
                }

                testJSON = aPacket.getMap("look");
                List<String> loo = new ArrayList<String>();
                for (int i = 0; i < testJSON.length(); i++) {
                    loo.add(testJSON.getString(Integer.toString(i + 1)));
                }

                String[] locations = loc
                        .toArray(new String[loc.size()]);
                String[] religions = relig
                        .toArray(new String[relig.size()]);
                String[] occupations = jobs
                        .toArray(new String[jobs.size()]);
                String[] hobbies = hobb
                        .toArray(new String[hobb.size()]);
                String[] looks = loo
                        .toArray(new String[loo.size()]);
                String[] interests = inter
                        .toArray(new String[inter.size()]);

                System.out.println("MONSTER 2");


                // The spinner items are filled on the UI thread. The item-selected listeners are
                // attached after this is posted.
                MainActivity.currentActivity.runOnUiThread(new ProfileSpinnerFiller(this, locations, religions, occupations, hobbies, looks, interests));

                locationSpinner.setOnItemSelectedListener(new ProfileLocationListener(this));
                religionSpinner.setOnItemSelectedListener(new ProfileReligionListener(this));
                occupationSpinner.setOnItemSelectedListener(new ProfileOccupationListener(this));
                hobbySpinner.setOnItemSelectedListener(new ProfileHobbyListener(this));
                lookSpinner.setOnItemSelectedListener(new ProfileLookListener(this));
                interestSpinner.setOnItemSelectedListener(new ProfileInterestSelectionListener(this));

                // This is posted last, after the spinner fill, so it runs on the UI thread only
                // once the items are queued.
                MainActivity.currentActivity.runOnUiThread(new ProfileInterestLoader(this));


            }


        } catch (Exception e) {
            e.printStackTrace();

        }

        // This is true for every packet, whether it was an edit reply, an option reply or neither.
        return wasHandled;
    }

}
