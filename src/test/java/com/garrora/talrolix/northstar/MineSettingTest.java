/*
 * Drives the settings page reached from the Mine tab: changing the password, opening feedback and
 * about, and logging out through the confirm dialog. Each test starts the app and opens settings
 * with MineTest's helpers, then taps rows and checks the activity started, a toast, or the login
 * state. The password change is checked end to end: the password page's result is handed back to
 * settings by hand, and afterwards direct logins show which password the server accepts. The
 * singleton user cache is cleared after each test.
 */
package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.garrora.talrolix.northstar.manager.UserInfoManager;
import com.garrora.talrolix.northstar.ui.activity.AboutMeActivity;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.activity.SettingActivity;
import com.garrora.talrolix.northstar.ui.activity.UpdatePasswordActivity;
import com.garrora.talrolix.northstar.widget.dialog.LogoutDialogFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** From the app's start against the stand-in server: settings (uses MineTest's start and log-in). */
@RunWith(RobolectricTestRunner.class)
public class MineSettingTest {
    @Rule
    public final TestRule screens = AppTestSupport.endScreensAfterTest();


    @After
    public void tearDown() {
        // The user cache is shared by every test in the process, so each test leaves it empty.
        UserInfoManager.instance.clear();
    }

    @Test
    public void changePasswordSendsWhatIsTypedAndOnlyTheNewOneLogsIn() throws Exception {
        // A fresh account under its own phone number, so changing its password leaves the users
        // other tests log in as untouched.
        String phone = "13700000006";
        AccountTest.newAccount(phone);
        // The app starts without a user and then logs in with the new account's password, so
        // settings acts for that account.
        ActivityController<MainActivity> main = MineTest.startAt(null);
        AppTestSupport.logIn(phone, AccountTest.NEW_PASSWORD);
        SettingActivity setting = MineTest.open(main, R.id.ll_my_setting, SettingActivity.class);

        // a wrong old password: the server's message; the right one: changed
        String[][] tries = {{"Wrong123", "the server's message", "wrong old password"}, {AccountTest.NEW_PASSWORD, "", "修改密码成功"}};
        // Each attempt types the old password from the first column and the new password
        // Changed99, then submits. The toast from the third column is awaited; the second column
        // is only the wait's label.
        for (String[] attempt : tries) {
            // Idling first lets work from the previous attempt finish before the row is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            setting.findViewById(R.id.ll_changePwd).performClick();
            ShadowActivity.IntentForResult opened = shadowOf(setting).getNextStartedActivityForResult();
            // The password page is built from the intent that settings started for a result,
            // because Robolectric does not launch it.
            UpdatePasswordActivity page = Robolectric.buildActivity(UpdatePasswordActivity.class, opened.intent).setup().get();
            ((EditText) page.findViewById(R.id.et_old_password)).setText(attempt[0]);
            ((EditText) page.findViewById(R.id.et_new_password)).setText("Changed99");
            page.findViewById(com.garrora.uicommon.R.id.item_single).performClick();
            assertTrue(page.isFinishing());
            // Hands the page's result code and data back to settings, as the framework would when
            // the page finishes.
            shadowOf(setting).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            AppTestSupport.await(attempt[1], () -> attempt[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Afterwards the old password is refused and Changed99 is accepted, so only the second
        // attempt changed it.
        assertEquals(StubServer.BAD_REQUEST, AppTestSupport.login(phone, AccountTest.NEW_PASSWORD).getErrorCode());
        assertEquals(StubServer.OK, AppTestSupport.login(phone, "Changed99").getErrorCode());
    }

    @Test
    public void feedbackAboutThenLogoutAsksAndClearsTheUser() throws Exception {
        // Logged in as the user whose name the Mine tab shows.
        ActivityController<MainActivity> main = MineTest.startAt("13800000000");
        TextView name = main.get().findViewById(R.id.tv_user_name);
        assertEquals("Parent One", name.getText().toString());
        SettingActivity setting = MineTest.open(main, R.id.ll_my_setting, SettingActivity.class);

        // Feedback and About are checked only by the class of the activity each tap starts.
        assertEquals(FeedbackActivity.class.getName(), tap(setting, R.id.ll_feedback));
        assertEquals(AboutMeActivity.class.getName(), tap(setting, R.id.ll_aboutMe));
        // About is then built on its own to check that its version line is formatted with 0.1.2.
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        assertEquals(about.getString(R.string.app_version_name, "0.1.2"), ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());

        // Cancel must keep the user logged in; a second dialog is opened for the confirm tap.
        logoutDialog(setting).requireView().findViewById(R.id.logout_cancel).performClick();
        assertTrue(UserInfoManager.instance.isLogin());
        logoutDialog(setting).requireView().findViewById(R.id.logout_sure).performClick();
        // the logout event is posted to the main thread: let it arrive (a post left queued blocks the channel)
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserInfoManager.instance.isLogin());
        // Confirming logs the user out and finishes settings.
        assertTrue(setting.isFinishing());
        // After a pause and resume, the main screen's name field must show the login prompt again.
        main.pause().resume();
        assertEquals(main.get().getString(R.string.mine_login), name.getText().toString());
    }

    /** Taps a settings row; the class name of the page it started. */
    private static String tap(Activity setting, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the page
        // its own tap started.
        return shadowOf(setting).getNextStartedActivity().getComponent().getClassName();
    }

    private static LogoutDialogFragment logoutDialog(SettingActivity setting) {
        // Idling before the click lets earlier work settle, and idling after it lets the dialog's
        // fragment transaction commit.
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.rl_bt_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by a tag equal to the settings activity's toString.
        return (LogoutDialogFragment) setting.getSupportFragmentManager().findFragmentByTag(setting.toString());
    }
}
