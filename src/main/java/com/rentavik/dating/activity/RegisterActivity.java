/*
 * Runs a two-page sign-up form. onCreate binds the views, registers listeners for "option" and
 * "rgs" replies, then asks the server for the option lists. onResponse fills seven spinners from
 * the option reply and records where each list holds its "lain lain" entry. It also handles the
 * registration reply by saving the user id and credentials and posting a dialog or toast. The Next
 * button checks the birth date and text fields, copies them into the shared ProfileData and flips
 * to page two. Get Started or Skip then checks the choice fields and sends the register request.
 * Static accessors let the separate gender listener, spinner listeners and runnables read and
 * write this activity's private state.
 */
package com.rentavik.dating.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.AppSettings;
import unnamed.MessageHandler;
import unnamed.DebugLog;
import unnamed.JsonObjectWrapper;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;
import unnamed.RegisterDialogRunnable;
import unnamed.RegisterGenderListener;
import unnamed.RegisterHobbyListener;
import unnamed.RegisterInterestListener;
import unnamed.RegisterLocationListener;
import unnamed.RegisterLookListener;
import unnamed.RegisterOccupationListener;
import unnamed.RegisterReasonListener;
import unnamed.RegisterReligionListener;
import unnamed.RegisterToastRunnable;
import unnamed.ProfileData;
import unnamed.MediaUtils;

public class RegisterActivity extends BaseActivity implements MessageHandler {

	/**
	 * Child 0 is the first page. Child 1 is shown only once Next passes every check, and Back from
	 * any later child returns to 0.
	 */
	private ViewFlipper flipper;

	// EditTexts
	private EditText usernameField, nameField, emailField, passwordField, confirmPasswordField,
			phoneField, dayField, monthField, yearField;

	private RadioGroup genderGroup;

	// Spinners
	private Spinner locationSpinner, religionSpinner, occupationSpinner, hobbySpinner,
			lookForSpinner, interestSpinner, reasonSpinner;

	// Entered form values
	private String username, email, fullName, password, confirmPassword, phoneNumber, birthday,
			day, month, year;

	/**
	 * Shared with RegisterToastRunnable and the other helper classes through getToaster, so all
	 * messages go through one instance.
	 */
	private ToastUtils toaster = new ToastUtils();
	private String genderLabel;

	/**
	 * Built up over both pages: onCreate sets the gender default, Next fills the account fields,
	 * and the spinner listeners or applyChoices fill the choice fields. The same object is handed
	 * to registerRequest, and its username and password are saved after an ok reply.
	 */
	private ProfileData profile = new ProfileData();

	/**
	 * Removed both in onDestroy and when Back leaves page one, so a second removal must be
	 * tolerated by removeMessageListener.
	 */
	private MessageRequest optionListener;

	// Indexes of the "lain lain" entry in each option list, 0 where a list has none
	private List<Integer> selectedIndexes = new ArrayList<Integer>();
	/**
	 * Matches registration replies. Both the "error" and "ok" branches of onResponse rely on this
	 * listener being registered.
	 */
	private MessageRequest rgsListener;

	/**
	 * Custom Getter
	 */
	public static RadioGroup getGenderGroup(RegisterActivity activity) {
		// These static accessors take the activity as a parameter. That way the external listener
		// and runnable classes can reach private fields without them being made public.
		return activity.genderGroup;
	}

	public static String setGenderLabel(RegisterActivity activity, String value) {
		// Returns the value it stores, so a caller can assign and use the label in one expression.
		activity.genderLabel = value;
		return value;
	}

	public static String getGenderLabel(RegisterActivity activity) {
		return activity.genderLabel;
	}

	public static ProfileData getProfile(RegisterActivity activity) {
		return activity.profile;
	}

	public static ToastUtils getToaster(RegisterActivity activity) {
		return activity.toaster;
	}

	@Override
	public void onBackPressed() {
		// Only finishes here. Listener removal is left to onDestroy, which runs after finish.
		finish();
		slideInLeft();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removal failures are only logged, so teardown always completes.
		try {
			DatingApp.getInstance().removeMessageListener(optionListener);
			DatingApp.getInstance().removeMessageListener(rgsListener);
		} catch (Exception e) {
			DebugLog.log();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);

		flipper = (ViewFlipper) findViewById(R.id.vfRegister);
		flipper.setDisplayedChild(0);

		genderGroup = (RadioGroup) findViewById(R.id.rgGender);
		usernameField = (EditText) findViewById(R.id.etUsername);
		nameField = (EditText) findViewById(R.id.etName);
		emailField = (EditText) findViewById(R.id.etEmail);
		passwordField = (EditText) findViewById(R.id.etPassword);
		confirmPasswordField = (EditText) findViewById(R.id.etConfPassword);

		yearField = (EditText) findViewById(R.id.etYear);
		monthField = (EditText) findViewById(R.id.etMonth);
		dayField = (EditText) findViewById(R.id.etDay);

		phoneField = (EditText) findViewById(R.id.etPhoneNumber);
		locationSpinner = (Spinner) findViewById(R.id.spLocation);
		religionSpinner = (Spinner) findViewById(R.id.spReligion);
		occupationSpinner = (Spinner) findViewById(R.id.spOccupation);
		hobbySpinner = (Spinner) findViewById(R.id.spHobby);
		lookForSpinner = (Spinner) findViewById(R.id.spLookFor);
		interestSpinner = (Spinner) findViewById(R.id.spInterest);
		reasonSpinner = (Spinner) findViewById(R.id.spReason);

		// Default used until RegisterGenderListener reports a check change on genderGroup.
		profile.gender = 1;

		genderGroup.setOnCheckedChangeListener(new RegisterGenderListener(this));

		// Both listeners are registered before the request at the end of onCreate is sent, so the
		// reply cannot arrive with nobody listening for it.
		optionListener = new ExpectedValueMatcher(7, "option");
		DatingApp.getInstance().addMessageListener(this, optionListener);

		rgsListener = new ExpectedValueMatcher(1, "rgs");
		DatingApp.getInstance().addMessageListener(this, rgsListener);

		DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.optionRequest());
	}

	@Override
	public final boolean onResponse(Packet packet) {
		// Declared outside the loops because, after each search loop, i holds either the matching
		// position or the list size, and the index that gets recorded is chosen from that.
		int i;
		// Replies are told apart by substrings of the packet text. "option" is matched with its
		// quotes, while the rgs branches only need both words present anywhere.
		String text = packet.toString();

		try {
			if (text.contains("\"option\"")) {
				System.out.println("RCV PACKET OPTION");

				JsonObjectWrapper jsonLocation = packet.getJsonObject("loc");
				List<String> listLocation = new ArrayList<String>();
				// A prompt entry sits at index 0, so server entries start at 1 and line up with
				// the keys "1".."n". For example, loc {"1":"A","2":"B"} becomes
				// ["Location","A","B"].
				listLocation.add("Location");
				for (i = 0; i < jsonLocation.length(); i++) {
					listLocation.add(jsonLocation.getString(Integer.toString(i + 1)));
				}
				// Comparison is case-insensitive through toLowerCase. The prompt at index 0 is
				// searched too, but it never equals "lain lain".
				for (i = 0; i < listLocation.size(); i++) {
					if (listLocation.get(i).toLowerCase().equals("lain lain")) {
						break;
					}
				}
				// If nothing matched, i equals the list size and 0 is recorded. For example,
				// ["Location","A","lain lain"] records 2, and ["Location","A"] ends with i=2 and
				// records 0. Entries are appended in the order location, religion, interest, job,
				// hobby, reason, look, which is the order applyChoices reads them by position.
				selectedIndexes.add(i < listLocation.size() ? i : 0);

				JsonObjectWrapper jsonReligion = packet.getJsonObject("religion");
				List<String> listReligion = new ArrayList<String>();
				listReligion.add("Religion");
				for (i = 0; i < jsonReligion.length(); i++) {
					listReligion.add(jsonReligion.getString(Integer.toString(i + 1)));
				}
				for (i = 0; i < listReligion.size(); i++) {
					if (listReligion.get(i).toLowerCase().equals("lain lain")) {
						break;
					}
				}
				selectedIndexes.add(i < listReligion.size() ? i : 0);

				JsonObjectWrapper jsonInterest = packet.getJsonObject("interest");
				List<String> listInterest = new ArrayList<String>();
				listInterest.add("Interest");
				for (i = 0; i < jsonInterest.length(); i++) {
					listInterest.add(jsonInterest.getString(Integer.toString(i + 1)));
				}
				for (i = 0; i < listInterest.size(); i++) {
					if (listInterest.get(i).toLowerCase().equals("lain lain")) {
						break;
					}
				}
				selectedIndexes.add(i < listInterest.size() ? i : 0);

				JsonObjectWrapper jsonJob = packet.getJsonObject("job");
				List<String> listJob = new ArrayList<String>();
				listJob.add("Occupation");
				for (i = 0; i < jsonJob.length(); i++) {
					listJob.add(jsonJob.getString(Integer.toString(i + 1)));
				}
				for (i = 0; i < listJob.size(); i++) {
					if (listJob.get(i).toLowerCase().equals("lain lain")) {
						break;
					}
				}
				selectedIndexes.add(i < listJob.size() ? i : 0);

				JsonObjectWrapper jsonHobby = packet.getJsonObject("hobby");
				List<String> listHobby = new ArrayList<String>();
				listHobby.add("Hobby");
				for (i = 0; i < jsonHobby.length(); i++) {
					listHobby.add(jsonHobby.getString(Integer.toString(i + 1)));
				}
				for (i = 0; i < listHobby.size(); i++) {
					if (listHobby.get(i).toLowerCase().equals("lain lain")) {
						break;
					}
				}
				selectedIndexes.add(i < listHobby.size() ? i : 0);

				JsonObjectWrapper jsonReason = packet.getJsonObject("reason");
				List<String> listReason = new ArrayList<String>();
				listReason.add("Reason To Join");

				for (i = 0; i < jsonReason.length(); i++) {
					listReason.add(jsonReason.getString(Integer.toString(i + 1)));
				}
				for (i = 0; i < listReason.size(); i++) {
					if (listReason.get(i).toLowerCase().equals("lain lain")) {
						break;
					}
				}
				selectedIndexes.add(i < listReason.size() ? i : 0);

				JsonObjectWrapper jsonLook = packet.getJsonObject("look");
				List<String> listLook = new ArrayList<String>();
				listLook.add("Looking For");

				for (i = 0; i < jsonLook.length(); i++) {
					listLook.add(jsonLook.getString(Integer.toString(i + 1)));
				}
				for (i = 0; i < listLook.size(); i++) {
					if (listLook.get(i).toLowerCase().equals("lain lain")) {
						break;
					}
				}
				selectedIndexes.add(i < listLook.size() ? i : 0);

				String[] locations = listLocation.toArray(new String[listLocation.size()]);
				String[] religions = listReligion.toArray(new String[listReligion.size()]);
				String[] jobs = listJob.toArray(new String[listJob.size()]);
				String[] hobbies = listHobby.toArray(new String[listHobby.size()]);
				String[] reasons = listReason.toArray(new String[listReason.size()]);
				String[] looks = listLook.toArray(new String[listLook.size()]);
				String[] interests = listInterest.toArray(new String[listInterest.size()]);

				// Each call replaces that spinner's adapter with one built from the prompt-first
				// array.
				populateSpinner(R.id.spLocation, locations);
				populateSpinner(R.id.spReligion, religions);
				populateSpinner(R.id.spOccupation, jobs);
				populateSpinner(R.id.spHobby, hobbies);
				populateSpinner(R.id.spReason, reasons);
				populateSpinner(R.id.spLookFor, looks);
				populateSpinner(R.id.spInterest, interests);

				// Looks up the same view ids that onCreate already bound, so the fields refer to
				// the spinners that now carry the new adapters.
				locationSpinner = (Spinner) findViewById(R.id.spLocation);
				religionSpinner = (Spinner) findViewById(R.id.spReligion);
				occupationSpinner = (Spinner) findViewById(R.id.spOccupation);
				hobbySpinner = (Spinner) findViewById(R.id.spHobby);
				reasonSpinner = (Spinner) findViewById(R.id.spReason);
				lookForSpinner = (Spinner) findViewById(R.id.spLookFor);
				interestSpinner = (Spinner) findViewById(R.id.spInterest);

				// Each listener gets the activity and its own spinner, so a selection can be
				// written into the shared profile through the static accessors.
				locationSpinner.setOnItemSelectedListener(new RegisterLocationListener(this,
						locationSpinner));
				religionSpinner.setOnItemSelectedListener(new RegisterReligionListener(this,
						religionSpinner));
				occupationSpinner.setOnItemSelectedListener(new RegisterOccupationListener(this,
						occupationSpinner));
				hobbySpinner.setOnItemSelectedListener(new RegisterHobbyListener(this, hobbySpinner));
				reasonSpinner.setOnItemSelectedListener(new RegisterReasonListener(this,
						reasonSpinner));
				lookForSpinner
						.setOnItemSelectedListener(new RegisterLookListener(this, lookForSpinner));
				interestSpinner.setOnItemSelectedListener(new RegisterInterestListener(this,
						interestSpinner));

				return true;
			} else if (text.contains("error") && text.contains("rgs")) {
				// The server's message text is shown as is. The toast is posted through
				// runOnUiThread on MainActivity.currentActivity, not on this activity.
				String error = packet.getString("msg");
				MainActivity.currentActivity.runOnUiThread(new RegisterToastRunnable(this, error));
			} else if (text.contains("ok") && text.contains("rgs")) {
				try {
					// If any of these saves throws, the failure is only logged and the success
					// dialog at the end of this branch is still posted.
					AppSettings.myUserId = packet.getInt("userid");
					DatingApp.database.insertSetting("cat_user", "user_login", "login");
					DatingApp.database.insertSetting("cat_user", "user_name", profile.username);
					DatingApp.database.insertSetting("cat_user", "user_pwd", profile.password);
				} catch (Exception e) {
					e.getMessage();
					DebugLog.log();
				}
				MainActivity.currentActivity.runOnUiThread(new RegisterDialogRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every path returns true, including the option branch's early return and any parse
		// failure caught above.
		return true;
	}

	/**
	 * Copies the seven recorded indexes into the profile by position (0 location … 6 look). It
	 * needs the option reply to have arrived first, otherwise get() runs past the list. Interests
	 * and hobbies become one-element lists only for an index above 0. For 0 they become empty
	 * lists, which validateProfile then rejects.
	 */
	private void applyChoices() {
		for (int i = 0; i < selectedIndexes.size(); i++) {
			System.out.println(selectedIndexes.get(i));
		}

		profile.location = selectedIndexes.get(0);
		profile.religion = selectedIndexes.get(1);
		profile.interests = selectedIndexes.get(2) > 0 ? Collections.singletonList(selectedIndexes.get(2)) : Collections.<Integer>emptyList();
		profile.job = selectedIndexes.get(3);
		profile.hobbies = selectedIndexes.get(4) > 0 ? Collections.singletonList(selectedIndexes.get(4)) : Collections.<Integer>emptyList();
		profile.reason = selectedIndexes.get(5);
		profile.look = selectedIndexes.get(6);
	}

	public void onClick(View v) {
		final int id = v.getId();

		switch (id) {
			case R.id.bBack:
				// On page two, Back returns to page one. On page one, it removes the option
				// listener and closes the activity.
				if (flipper.indexOfChild(flipper.getCurrentView()) > 0)
					flipper.setDisplayedChild(0);
				else {
					DatingApp.getInstance().removeMessageListener(optionListener);
					finish();
					slideInLeft();
				}
				break;

			case R.id.bNext:
				// Set to 1 only when the day, month and year checks all pass. That gates the
				// text-field checks that follow.
				int dateValid = 0;
				boolean isValid = false;

				day = dayField.getText().toString();
				month = monthField.getText().toString();
				year = yearField.getText().toString();

				// Get current time
				final Calendar calendar = Calendar.getInstance();
				final int currentYear = calendar.get(Calendar.YEAR);


				// Checks run in order, and only the first failing one shows its toast.
				if (MediaUtils.isBlank(day)) {
					dateValid = 0;
					isValid = false;
					toaster.show(this, "Day Empty");
				} else if (MediaUtils.isBlank(month)) {
					dateValid = 0;
					isValid = false;
					toaster.show(this, "Month Empty");
				} else if (MediaUtils.isBlank(year)) {
					dateValid = 0;
					isValid = false;
					toaster.show(this, "Year Empty");
				}

				else if (!((Integer.parseInt(day) <= 28) || (Integer.parseInt(year) % 4 <= 0 || Integer
						.parseInt(month) != 2)) || (Integer.parseInt(day) <= 0 || Integer
						.parseInt(day) > new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, 1)
						.getActualMaximum(Calendar.DAY_OF_MONTH))) {

					// Reached when the day is 0 or less, or above the month's real length.
					// GregorianCalendar is given month-1 because its months count from 0. The day
					// count for a date such as 2023/2/29 comes from GregorianCalendar(2023,1,1),
					// whose maximum is 28, so the date is rejected. A February day above 28 is
					// also rejected when the year is not divisible by 4.
					isValid = false;
					toaster.show(this, "Wrong Day");
				} else if (Integer.parseInt(month) > 12 || Integer.parseInt(month) <= 0) {
					dateValid = 0;
					isValid = false;
					toaster.show(this, "Wrong Month");
				} else if (Integer.parseInt(year) > currentYear) {
					dateValid = 0;
					isValid = false;
					toaster.show(this, "Wrong Year");
				} else
					dateValid = 1;

				// dateValid is reset right away so it does not carry over to a later press of
				// Next.
				if (dateValid == 1) {
					dateValid = 0;
					isValid = true;

					username = usernameField.getText().toString();
					email = emailField.getText().toString();
					fullName = nameField.getText().toString();
					password = passwordField.getText().toString();
					confirmPassword = confirmPasswordField.getText().toString();
					phoneNumber = phoneField.getText().toString();

					// Built without zero padding. For example, day 7, month 5, year 1990 gives
					// "1990/5/7".
					birthday = year + "/" + month + "/" + day;

					// Length limits are inclusive: a username of 4 to 12 characters, made only of
					// letters, digits, dot, underscore or hyphen. A name must be 3 to 12
					// characters, and a password 4 to 12.
					if (MediaUtils.isBlank(username)) {
						isValid = false;
						toaster.show(this, "Username" + getString(R.string.label_error_empty_param));
					} else if (username.length() < 4 || username.length() > 12) {
						isValid = false;
						toaster.show(this, "Username"
								+ getString(R.string.label_error_must_between) + " 4 and 12 chars");
					} else if (!username.matches("[A-Za-z0-9._-]+")) {
						isValid = false;
						toaster.show(this, getString(R.string.label_error_allow_chars));
					} else if (MediaUtils.isBlank(email)) {
						isValid = false;
						toaster.show(this, "E-Mail" + getString(R.string.label_error_empty_param));
					} else if (!DebugLog.isValidEmail(email)) {
						isValid = false;
						toaster.show(this, getString(R.string.label_error_email));
					} else if (MediaUtils.isBlank(fullName)) {
						isValid = false;
						toaster.show(this, "Name" + getString(R.string.label_error_empty_param));
					} else if (fullName.length() < 3 || fullName.length() > 12) {
						isValid = false;
						toaster.show(this, "Name"
								+ getString(R.string.label_error_must_between) + " 3 and 12 chars");
					} else if (MediaUtils.isBlank(password)) {
						isValid = false;
						toaster.show(this, "Password" + getString(R.string.label_error_empty_param));
					} else if (password.length() < 4 || password.length() > 12) {
						isValid = false;
						toaster.show(this, "Password"
								+ getString(R.string.label_error_must_between) + " 4 and 12 chars");
					} else if (MediaUtils.isBlank(confirmPassword)) {
						isValid = false;
						toaster.show(this, "Re-Type Password" + getString(R.string.label_error_empty_param));
					} else if (!password.equals(confirmPassword)) {
						isValid = false;
						toaster.show(this, "Password and Re-Type Password" + getString(R.string.label_error_not_same));
					} else if (MediaUtils.isBlank(birthday)) {
						isValid = false;
						toaster.show(this, "Birthday" + getString(R.string.label_error_empty_param));
					} else if (MediaUtils.isBlank(phoneNumber)) {
						isValid = false;
						toaster.show(this, "Phone Number" + getString(R.string.label_error_empty_param));
					}

					// Only when every field passed are the values copied into the profile and page
					// two shown.
					if (isValid) {
						flipper.setDisplayedChild(1);
						profile.username = usernameField.getText().toString();
						profile.email = emailField.getText().toString();
						profile.displayName = nameField.getText().toString();
						profile.password = passwordField.getText().toString();


						String birthdayText = year + "/" + month + "/" + day;
						SimpleDateFormat formatter ;
						Date date = null ;
						// Parsing "yyyy/MM/dd" also accepts the unpadded "1990/5/7" form. The
						// result is local midnight in the device's default time zone.
						formatter = new SimpleDateFormat( "yyyy/MM/dd" );
						try{
							date = formatter.parse( birthdayText );
						}catch ( ParseException e ){
							e.printStackTrace();
						}

						// Birthday is sent as epoch milliseconds
						profile.birthday = Long.toString(date.getTime());

						profile.msisdn = phoneField.getText().toString();
					}
				}
				break;

			case R.id.bGetStarted:
				// Sends whatever the spinner listeners have already written into the profile.
				if (validateProfile(profile))
					DatingApp.getInstance().send(DatingApp.getInstance().authRequests.registerRequest(profile));
				break;
			case R.id.bSkip:
				// Unlike Get Started, Skip first overwrites the choice fields with the recorded
				// "lain lain" indexes before checking them.
				applyChoices();
				if (validateProfile(profile))
					DatingApp.getInstance().send(DatingApp.getInstance().authRequests.registerRequest(profile));
				break;
		}
	}

	/**
	 * Index 0 is the prompt entry, so 0 or an empty list means nothing was chosen. The first such
	 * field gets a toast, checked in the order location, religion, job, hobby, reason, look,
	 * interest.
	 */
	private boolean validateProfile(ProfileData profile) {
		boolean isValid = false;

		if (profile.location == 0) {
			toaster.show(this, getString(R.string.label_error_choose) + "location");
		} else if (profile.religion == 0) {
			toaster.show(this, getString(R.string.label_error_choose) + "religion");
		} else if (profile.job == 0) {
			toaster.show(this, getString(R.string.label_error_choose) + "occupation");
		} else if (profile.hobbies.isEmpty()) {
			toaster.show(this, getString(R.string.label_error_choose) + "hobby");
		} else if (profile.reason == 0) {
			toaster.show(this, getString(R.string.label_error_choose) + "reason to join");
		} else if (profile.look == 0) {
			toaster.show(this, getString(R.string.label_error_choose) + "looking for");
		} else if (profile.interests.isEmpty()) {
			toaster.show(this, getString(R.string.label_error_choose) + "interest");
		} else {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Populate the given Spinner
	 * 
	 * @param spinnerId
	 *            The spinner ID
	 * @param array
	 *            The string array to convert into Adapter
	 */
	private void populateSpinner(int spinnerId, String[] array) {
		// Uses the platform's simple_spinner_item and simple_spinner_dropdown_item layouts for the
		// closed and open views.
		Spinner spinner = (Spinner) findViewById(spinnerId);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, array);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
}
