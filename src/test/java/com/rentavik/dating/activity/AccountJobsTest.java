/*
 * Robolectric tests that drive the account screens through their real views against AppServer.
 * Each test registers its own uniquely named members through TestSupport. It types and clicks on
 * one screen, then builds the next started activity itself, because Robolectric only records
 * activity starts. Results are checked three ways: toasts and dialogs, rows in the local settings
 * table, and the profile that another registered member fetches from the server.
 */
package com.rentavik.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentavik.dating.TestSupport;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.service.MessageService;
import com.rentavik.dating.service.StatusService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stub.AppServer;
import unnamed.AppSettings;
import unnamed.Packet;
import unnamed.ProfileRequests;

/**
 * The account screens against the stand-in server: log in, register, reset a password, log out,
 * settings and about, status, help.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the next activity the screen started, checks its class, and builds that screen
        // from the intent so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types into each (view id, text) pair. */
    private static void type(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper after the click runs whatever the click posted, such as toasts or
        // screen starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String setting(String param) {
        Cursor c = DatingApp.database.querySetting(param);
        // Column 3 holds the setting's value, and an absent setting gives null.
        String value = c.getCount() > 0 ? c.getString(3) : null;
        c.close();
        return value;
    }

    private static void toast(final String text) throws Exception {
        // Only the latest toast counts, so a later toast hides an earlier one from this check.
        TestSupport.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a shown popup holding the view. */
    private static Dialog popup(final int viewId) throws Exception {
        // An older dialog still on screen doesn't count, because only ShadowDialog's latest one is
        // checked.
        TestSupport.waitFor("popup", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static MainActivity loggedIn(String name) throws Exception {
        // The member is registered over the protocol, and the same login is then stored so the app
        // logs in by name at launch.
        TestSupport.register(name, "secret1");
        TestSupport.storeLogin(name, "secret1");
        return TestSupport.startApp();
    }

    /** The settings row of the menu: the login screen when logged out, else settings. */
    private static <T extends Activity> T openFromMenu(MainActivity main, Class<T> screen) {
        // onClick is called directly with the menu view rather than through performClick.
        main.onClick(main.findViewById(R.id.menuSetting));
        return next(main, screen);
    }

    /** The member's profile as another member sees it. */
    private static Packet profileOf(int userId) throws Exception {
        // Each lookup registers a fresh member, so every call opens another connection.
        return TestSupport.register(TestSupport.uniqueName("rv"), "secret1").call(new ProfileRequests().profileRequest(userId));
    }

    @Test
    public void loginRefusesAnEmptyFieldThenStoresTheLoginStartsServicesAndClosesOnOk() throws Exception {
        String name = TestSupport.uniqueName("lg");
        TestSupport.Member me = TestSupport.register(name, "secret1");
        LoginActivity login = openFromMenu(TestSupport.startApp(), LoginActivity.class);
        type(login, R.id.etUsername, name);
        // Only the username has been typed, so this click must stop at the empty-password toast.
        click(login, R.id.bLogin);
        toast("Password must not be empty");
        type(login, R.id.etPassword, "secret1");
        click(login, R.id.bLogin);
        // Tapping OK on the success popup closes the login screen.
        popup(R.id.bOk).findViewById(R.id.bOk).performClick();
        assertTrue(login.isFinishing());
        assertEquals(me.userId, AppSettings.myUserId);
        assertEquals("login", setting("user_login"));
        assertEquals(name, setting("user_name"));
        String started = "";
        // Pops every service the login screen started, collecting class names so both services can
        // be checked.
        for (Intent i; (i = shadowOf(login).getNextStartedService()) != null; started += i.getComponent().getClassName() + " ") {
        }
        assertTrue(started, started.contains(StatusService.class.getName()) && started.contains(MessageService.class.getName()));
    }

    private static RegisterActivity fillRegisterForm(String name) throws Exception {
        LoginActivity login = openFromMenu(TestSupport.startApp(), LoginActivity.class);
        click(login, R.id.bRegister);
        final RegisterActivity reg = next(login, RegisterActivity.class);
        // Waits until the hobby spinner holds more than two entries, which shows that the server's
        // option lists have arrived.
        TestSupport.waitFor("option lists", () -> ((Spinner) reg.findViewById(R.id.spHobby)).getCount() > 2);
        // Day, month and year are separate fields, and the profile check later expects them joined
        // as year/month/day.
        type(reg, R.id.etDay, "1", R.id.etMonth, "2", R.id.etYear, "1990", R.id.etUsername, name, R.id.etEmail,
                name + "@example.com", R.id.etName, "Tester", R.id.etPassword, "secret1", R.id.etConfPassword, "secret1",
                R.id.etPhoneNumber, "0811");
        return reg;
    }

    @Test
    public void registerChecksTheFormThenSendsTheUsersOwnPicks() throws Exception {
        String name = TestSupport.uniqueName("rg");
        final RegisterActivity reg = fillRegisterForm(name);
        ViewFlipper flipper = (ViewFlipper) reg.findViewById(R.id.vfRegister);
        // Each row is (field, bad value, expected toast). The loop enters one bad value, expects
        // its toast with the flipper still on page 0, then restores the good text so each row
        // tests only its own mistake.
        Object[][] mistakes = { { R.id.etDay, "30", "Wrong Day" }, { R.id.etMonth, "13", "Wrong Month" },
                { R.id.etUsername, "ab", "Username must be between 4 and 12 chars" },
                { R.id.etUsername, "ab cd", reg.getString(R.string.label_error_allow_chars) },
                { R.id.etEmail, "me@", "Invalid e-mail address" },
                { R.id.etConfPassword, "secret2", "Password and Re-Type Password are not the same" } };
        for (Object[] m : mistakes) {
            String good = ((EditText) reg.findViewById((Integer) m[0])).getText().toString();
            type(reg, m[0], m[1]);
            click(reg, R.id.bNext);
            assertEquals(m[2], ShadowToast.getTextOfLatestToast());
            assertEquals(0, flipper.getDisplayedChild());
            type(reg, m[0], good);
        }
        // With every field valid again, Next moves the flipper to its second page.
        click(reg, R.id.bNext);
        assertEquals(1, flipper.getDisplayedChild());
        click(reg, R.id.bGetStarted);
        // Get Started with no picks stops at the first category, location.
        toast("Please choose location");
        // Position 2 is selected in every spinner.
        for (int id : new int[] { R.id.spLocation, R.id.spReligion, R.id.spOccupation, R.id.spHobby, R.id.spReason,
                R.id.spLookFor, R.id.spInterest }) {
            ((Spinner) reg.findViewById(id)).setSelection(2);
        }
        // Spinner selection reaches the profile through the looper, so the test waits until the
        // profile holds the picks.
        TestSupport.waitFor("the picks", () -> RegisterActivity.getProfile(reg).location == 2
                && RegisterActivity.getProfile(reg).interests.size() == 1);
        click(reg, R.id.bGetStarted);
        popup(R.id.bOk).findViewById(R.id.bOk).performClick();
        assertTrue(reg.isFinishing());
        assertEquals("login", setting("user_login"));
        // The server's view of the new member shows that the picks and the birthday were sent. The
        // expected names come from AppServer's option lists.
        Packet profile = profileOf(AppSettings.myUserId);
        assertEquals("Bandung Kristen Employee Photography Boyfriend Movies 1990/02/01",
                String.join(" ", profile.getString("loc"), profile.getString("religion"), profile.getString("job"),
                        profile.getString("hobby"), profile.getString("look"), profile.getString("interest"),
                        profile.getString("bday")));
    }

    @Test
    public void registerSkipShowsTheServersMessageForATakenNameThenUsesTheOtherChoices() throws Exception {
        String taken = TestSupport.uniqueName("tk");
        TestSupport.register(taken, "secret1");
        // The form reuses a name that is already registered, so the server refuses the skip
        // registration.
        RegisterActivity reg = fillRegisterForm(taken);
        click(reg, R.id.bNext);
        click(reg, R.id.bSkip);
        toast("Username is already taken");
        // Back returns to the form page so the name and email can be changed.
        click(reg, R.id.bBack);
        String name = TestSupport.uniqueName("sk");
        type(reg, R.id.etUsername, name, R.id.etEmail, name + "@example.com");
        click(reg, R.id.bNext);
        click(reg, R.id.bSkip);
        // This popup shows the second skip registration succeeded.
        popup(R.id.bOk);
        Packet profile = profileOf(AppSettings.myUserId);
        // Skipped categories take the lists' other entry, which the server reports back for
        // location and hobby.
        assertEquals("Lain Lain Lain Lain", profile.getString("loc") + " " + profile.getString("hobby"));
    }

    @Test
    public void registerSkipAsksForACategoryWhoseListHasNoOtherEntry() throws Exception {
        RegisterActivity reg = fillRegisterForm(TestSupport.uniqueName("no"));
        // A separate member fetches the option lists exactly as the server sends them.
        Packet options = TestSupport.register(TestSupport.uniqueName("op"), "secret1").call(new ProfileRequests().optionRequest());
        // Religion gets an extra entry with id 7 before the lists are fed to the screen.
        options.getJsonObject("religion").put("7", "Lainnya");
        // selectedIndexes is private, so reflection reaches it.
        Field picked = RegisterActivity.class.getDeclaredField("selectedIndexes");
        picked.setAccessible(true);
        ((List<?>) picked.get(reg)).clear(); // as if this list were the server's first answer
        // onResponse is called directly on the test thread with the edited options.
        reg.onResponse(options);
        click(reg, R.id.bNext);
        click(reg, R.id.bSkip);
        assertEquals("Please choose religion", ShadowToast.getTextOfLatestToast());
        // Although Skip stops with the religion toast, location and look already hold ids 7 and 5.
        assertEquals(7, RegisterActivity.getProfile(reg).location);
        assertEquals(5, RegisterActivity.getProfile(reg).look);
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTokenAndOnlyTheNewOneLogsIn() throws Exception {
        String name = TestSupport.uniqueName("fp");
        TestSupport.register(name, "oldpass1");
        LoginActivity login = openFromMenu(TestSupport.startApp(), LoginActivity.class);
        click(login, R.id.bForgotPass);
        // The controller is kept so the screen can be paused, stopped and destroyed once it
        // finishes.
        ActivityController<ForgetPasswordActivity> forgetScreen = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        ForgetPasswordActivity forget = forgetScreen.get();
        // An address whose domain has no dot is refused first.
        type(forget, R.id.etEmail, name + "@example");
        click(forget, R.id.bDone);
        toast("Invalid e-mail address");
        type(forget, R.id.etEmail, name + "@example.com");
        click(forget, R.id.bDone);
        // Use on the popup sends the reset SMS, which ShadowSmsManager records instead of sending.
        popup(R.id.bUse).findViewById(R.id.bUse).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Destination and text are joined so one assertEquals checks both.
        assertEquals("9288 RESET " + name, sms.getDestinationAddress() + " " + sms.getText());
        assertTrue(forget.isFinishing());
        // The finished screen goes through its ending steps, as the system would take it.
        forgetScreen.pause().stop().destroy();
        InsertTokenActivity insert = next(forget, InsertTokenActivity.class);
        // AppServer.resetToken returns the token the server holds for this name.
        type(insert, R.id.etEmail, name, R.id.etCode, AppServer.resetToken(name), R.id.etPassword, "newpass1");
        click(insert, R.id.bOk);
        // The confirm field is still empty, so the first OK is refused.
        toast("Confirm Password Empty");
        type(insert, R.id.etConfPassword, "newpass1");
        click(insert, R.id.bOk);
        Dialog done = popup(R.id.bUse);
        assertEquals("Your password has been changed. Please log in.", ((TextView) done.findViewById(R.id.tvMsg)).getText().toString());
        done.findViewById(R.id.bUse).performClick();
        assertTrue(insert.isFinishing());
        // Back on the first login screen, the old password now fails and only the new one works.
        type(login, R.id.etUsername, name, R.id.etPassword, "oldpass1");
        click(login, R.id.bLogin);
        toast("Wrong username or password");
        type(login, R.id.etPassword, "newpass1");
        click(login, R.id.bLogin);
        popup(R.id.bOk);
        // The login screen stored the new password.
        assertEquals("newpass1", setting("user_pwd"));
    }

    @Test
    public void logoutFromSettingsWipesLocalDataStopsServicesAndRestarts() throws Exception {
        MainActivity main = loggedIn(TestSupport.uniqueName("lo"));
        TestSupport.register(TestSupport.uniqueName("lo"), "secret1");
        MainActivity.getViewPager(main).setCurrentItem(8, false); // the Favourites tab, its scroll done
        SettingsActivity settings = openFromMenu(main, SettingsActivity.class);
        click(settings, R.id.bLogout);
        // Logout removes the stored login but leaves setting_sound at "1".
        assertNull(setting("user_login"));
        assertEquals("1", setting("setting_sound"));
        // Stopped services pop in order: the message service first, then the status service.
        assertEquals(MessageService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertEquals(StatusService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        // The restart clears the old task, so the old main and Settings screens end; the test ends them, as the system would.
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, restart.getFlags() & clearTask);
        // A bare Instrumentation calls the lifecycle methods directly, because no controller holds
        // these activities.
        Instrumentation system = new Instrumentation();
        for (Activity old : new Activity[] { settings, main }) {
            system.callActivityOnPause(old);
            system.callActivityOnStop(old);
            system.callActivityOnDestroy(old);
        }
        // The new main screen opens on Hello, whatever tab the old one was left on, and lists each member once.
        MainActivity again = TestSupport.startApp();
        assertEquals(0, MainActivity.getViewPager(again).getCurrentItem());
        assertTrue(again.findViewById(R.id.tabHello).isSelected());
        Fragment hello = again.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpMain + ":0");
        TestSupport.waitFor("the hello grid", () -> hello.getView() != null && TestSupport.itemCount(TestSupport.list(hello.getView())) > 0);
        AbsListView grid = TestSupport.list(hello.getView());
        Set<Object> members = new HashSet<Object>();
        for (int i = 0; i < TestSupport.itemCount(grid); i++) {
            members.add(((Map<?, ?>) grid.getItemAtPosition(i)).get("id"));
        }
        // A set of the rows' "id" values is as large as the item count only when no member appears
        // twice.
        assertEquals(members.size(), TestSupport.itemCount(grid));
    }

    @Test
    public void needLoginFromTheServerForcesTheSameLogout() throws Exception {
        TestSupport.startServer();
        // The stored login is for a name that was never registered, so the server refuses it at
        // start.
        TestSupport.storeLogin(TestSupport.uniqueName("gone"), "secret1");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        toast("Wrong username or password");
        // Toggling birthday privacy sends a request, and the server's need-login answer leads to
        // the logout.
        click(openFromMenu(main, SettingsActivity.class), R.id.checkedBirthday);
        toast("Please log in again");
        assertNull(setting("user_login"));
        assertEquals("1", setting("setting_birthday"));
        // The forced logout restarts the app from the splash screen, as in the logout test.
        assertEquals(SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUpgradedDatabaseIsMadeAnewWithTheDefaultSettings() throws Exception {
        TestSupport.storeLogin(TestSupport.uniqueName("up"), "secret1");
        // Reflection reaches the helper class and its Context constructor by name.
        Constructor<?> make = Class.forName("unnamed.LocalDatabaseHelper").getDeclaredConstructor(Context.class);
        make.setAccessible(true);
        ((SQLiteOpenHelper) make.newInstance(DatingApp.getInstance())).onUpgrade(DatingApp.database.database, 1, 2);
        assertNull(setting("user_login"));
        assertEquals("1", setting("setting_sound"));
    }

    @Test
    public void settingsSendPrivacyToTheServerKeepSoundLocallyAndOpenAbout() throws Exception {
        MainActivity main = loggedIn(TestSupport.uniqueName("st"));
        SettingsActivity settings = openFromMenu(main, SettingsActivity.class);
        // Each click flips one check. The vibrate toast, from the last click, shows that all four
        // ran.
        int[] checks = { R.id.checkedBirthday, R.id.checkedLocation, R.id.checkedSound, R.id.checkedVibrate };
        for (int id : checks) {
            click(settings, id);
        }
        toast("Vibrate Off");
        Packet seen = profileOf(AppSettings.myUserId);
        // With birthday and location hidden, another member sees both as empty strings.
        assertEquals("", seen.getString("bday") + seen.getString("loc"));
        // A freshly opened Settings screen shows all four unchecked, so the state was stored.
        SettingsActivity again = openFromMenu(main, SettingsActivity.class);
        for (int id : checks) {
            assertFalse(((CheckedTextView) again.findViewById(id)).isChecked());
        }
        // Sound lives only in the local settings table, where the toggle stored "0".
        assertEquals("0", setting("setting_sound"));
        click(again, R.id.bAbout);
        AboutActivity about = next(again, AboutActivity.class);
        click(about, R.id.bBack);
        assertTrue(about.isFinishing());
    }

    @Test
    public void statusIsCheckedSentAndShownOnTheOwnProfile() throws Exception {
        MainActivity main = loggedIn(TestSupport.uniqueName("ss"));
        main.onClick(main.findViewById(R.id.menuMyProfile));
        final MyProfileActivity profile = next(main, MyProfileActivity.class);
        final TextView shown = (TextView) profile.findViewById(R.id.tvProfileStatus);
        click(profile, R.id.panelStatus);
        StatusActivity status = next(profile, StatusActivity.class);
        // This is 501 'a' characters, one more than the limit.
        type(status, R.id.etStatus, new String(new char[501]).replace('\0', 'a'));
        click(status, R.id.bPostStatus);
        toast("Panjang karakter anda : 501. Max: 500 karakter");
        type(status, R.id.etStatus, "Out for coffee");
        click(status, R.id.bPostStatus);
        assertTrue(status.isFinishing());
        // startActivityForResult is completed by hand: the profile screen gets its request intent
        // back with RESULT_OK and the status screen's result intent.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(status).getResultIntent());
        TestSupport.waitFor("the new status", () -> "Out for coffee".equals(shown.getText().toString()));
    }

    @Test
    public void helpListsTheServersEntriesAndOpensThemOneByOne() throws Exception {
        MainActivity main = loggedIn(TestSupport.uniqueName("hp"));
        SettingsActivity settings = openFromMenu(main, SettingsActivity.class);
        click(settings, R.id.bHelp);
        HelpActivity help = next(settings, HelpActivity.class);
        final ListView list = (ListView) help.findViewById(R.id.listHelpQuestion);
        // Help is ready when the list has more than one row and the loading panel is no longer
        // visible.
        TestSupport.waitFor("help entries", () -> list.getAdapter().getCount() > 1
                && help.findViewById(R.id.panelLoading).getVisibility() != View.VISIBLE);
        ViewFlipper flipper = (ViewFlipper) help.findViewById(R.id.vfHelp);
        String[] titles = { "How do I change my profile picture?", "How do I get a badge?" };
        for (int i = 0; i < titles.length; i++) {
            // Clicking position i with id i + 1 opens that entry on the flipper's answer page.
            list.performItemClick(null, i, i + 1);
            assertEquals(1, flipper.getDisplayedChild());
            assertEquals(titles[i], ((TextView) help.findViewById(R.id.tvQuestion)).getText().toString());
            assertTrue(((TextView) help.findViewById(R.id.tvAnswer)).getText().length() > 0);
            // Back returns to the list page instead of closing the screen.
            help.onBackPressed();
            assertEquals(0, flipper.getDisplayedChild());
        }
    }
}
