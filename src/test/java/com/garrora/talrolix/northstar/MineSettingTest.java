package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.garrora.talrolix.northstar.manager.UserInfoManager;
import com.garrora.talrolix.northstar.ui.activity.AboutMeActivity;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.activity.SettingActivity;
import com.garrora.talrolix.northstar.ui.activity.UpdatePasswordActivity;
import com.garrora.talrolix.northstar.widget.dialog.LogoutDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Issue 9, from the app's start against the stand-in server: settings (uses MineTest's start and log-in). */
@RunWith(RobolectricTestRunner.class)
public class MineSettingTest {

    @After
    public void tearDown() {
        UserInfoManager.instance.clear();
    }

    @Test
    public void changePasswordFeedbackAboutThenLogoutAsksAndClearsTheUser() throws Exception {
        ActivityController<MainActivity> main = MineTest.startAt("13800000000");
        TextView name = main.get().findViewById(R.id.tv_user_name);
        assertEquals("Parent One", name.getText().toString());
        SettingActivity setting = MineTest.open(main, R.id.ll_my_setting, SettingActivity.class);

        assertEquals(UpdatePasswordActivity.class.getName(), tap(setting, R.id.ll_changePwd));
        Robolectric.buildActivity(UpdatePasswordActivity.class).setup();
        AppTestSupport.await("the change password call", () -> MineTest.last("/api/passport/pwd/update") != null);
        // the screen sends fixed placeholder passwords, which the server refuses
        assertEquals(StubServer.BAD_REQUEST, MineTest.last("/api/passport/pwd/update").errorCode);
        assertEquals(FeedbackActivity.class.getName(), tap(setting, R.id.ll_feedback));
        assertEquals(AboutMeActivity.class.getName(), tap(setting, R.id.ll_aboutMe));
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        assertEquals(about.getString(R.string.app_version_name, "0.1.2"), ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());

        logoutDialog(setting).requireView().findViewById(R.id.logout_cancel).performClick();
        assertTrue(UserInfoManager.instance.isLogin());
        logoutDialog(setting).requireView().findViewById(R.id.logout_sure).performClick();
        // the logout event is posted to the main thread: let it arrive (a post left queued blocks the channel)
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserInfoManager.instance.isLogin());
        assertTrue(setting.isFinishing());
        main.pause().resume();
        assertEquals(main.get().getString(R.string.mine_login), name.getText().toString());
    }

    /** Taps a settings row; the class name of the page it started. */
    private static String tap(Activity setting, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(row).performClick();
        return shadowOf(setting).getNextStartedActivity().getComponent().getClassName();
    }

    private static LogoutDialogFragment logoutDialog(SettingActivity setting) {
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.rl_bt_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (LogoutDialogFragment) setting.getSupportFragmentManager().findFragmentByTag(setting.toString());
    }
}
