package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.garrora.talrolix.northstar.model.ConfigBean;
import com.garrora.talrolix.northstar.ui.activity.LoginActivity;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.activity.SettingActivity;
import com.garrora.talrolix.northstar.ui.activity.SplashActivity;
import com.garrora.talrolix.northstar.ui.fragment.InterrogationFragment;
import com.garrora.talrolix.northstar.utils.ConfigInfoHelper;
import com.garrora.talrolix.northstar.utils.download.DownLoadManager;
import com.garrora.talrolix.northstar.viewmodel.UpdateViewModel;
import com.garrora.talrolix.northstar.widget.dialog.DownloadDialog;
import com.garrora.talrolix.northstar.widget.dialog.UpdateDialog;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public final TestRule screens = AppTestSupport.endScreensAfterTest();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchSavesConfigAndOpensTheThreeTabs() throws Exception {
        assertTrue(app instanceof NorthStarApplication);
        AppTestSupport.grantPermissions();
        SplashActivity splash = AppTestSupport.launch().get();
        AppTestSupport.await("the public config", () -> ConfigInfoHelper.Companion.getInstance().publicConfigInfo() != null);
        ConfigBean config = ConfigInfoHelper.Companion.getInstance().publicConfigInfo();
        assertEquals("Study habits", config.getConsultation_sorts().get(0).getName());

        MainActivity main = AppTestSupport.enterMain(splash);
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        assertEquals(3, tabs.getChildCount());
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.string.interrogation));
        assertTrue(tab instanceof InterrogationFragment);
        assertNotNull(tab.getView());
    }

    @Test
    public void launchWithPermissionsDeniedToastsThenGoesOn() throws Exception {
        // AndPermission asks through its bridge service, which starts its bridge activity
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.buildService(BridgeService.class).create().get().onBind(new Intent()));
        SplashActivity splash = AppTestSupport.launch().get();
        Intent[] ask = new Intent[1];
        AppTestSupport.await("the permission request", () -> (ask[0] = shadowOf(app).getNextStartedActivity()) != null);
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask[0]).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        AppTestSupport.await("the denial toast",
                () -> app.getString(R.string.question_permission_tip).equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.enterMain(splash);
    }

    @Test
    public void updateDialogOnlyWhenThereIsAnUpdateAndForcedDownloadEndsInInstall() throws Exception {
        StubServer server = AppTestSupport.server();
        // up to date: the server answers no update, no dialog
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 103;
        UpdateViewModel check = new ViewModelProvider(AppTestSupport.startApp()).get(UpdateViewModel.class);
        AppTestSupport.await("the version check", () -> check.getVersionViewModel().getValue() != null);
        assertEquals(0, check.getVersionViewModel().getValue().getErrorCode());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 102;
        server.forceUpdate(true);
        try {
            AppTestSupport.startApp();
            AppTestSupport.await("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        } finally {
            server.forceUpdate(false);
        }
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_title_text, "0.1.3"), ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        // forced: no cancel
        assertEquals(View.GONE, update.findViewById(R.id.btn_cancel).getVisibility());
        update.findViewById(R.id.btn_positive).performClick();

        AppTestSupport.await("the download dialog", () -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        Dialog download = ShadowDialog.getLatestDialog();
        Intent[] install = new Intent[1];
        AppTestSupport.await("the install", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.progress_upload)).getProgress());
        assertTrue(download.isShowing());
    }

    @Test
    public void downloadThatFailsIsReportedAsFailed() throws Exception {
        String files = AppTestSupport.server().baseUrl() + "/files/";
        // not on the server; on it, but with no file name to save it under
        for (String url : new String[] {files + "app-0.1.3.apk", files + "cover-1.png?from=/"}) {
            String[] result = new String[1];
            DownLoadManager.Companion.getManager().asyncDownload(url, new DownLoadManager.OnDownloadCallback() {
                @Override
                public void onDownloadSuccess(String path) {
                    result[0] = "saved " + path;
                }

                @Override
                public void onDownloadFailed() {
                    result[0] = "failed";
                }

                @Override
                public void update(long progress, long total) {
                }
            });
            AppTestSupport.await("the end of " + url, () -> result[0] != null);
            assertEquals(url, "failed", result[0]);
        }
    }

    @Test
    public void mineTabGetsARedDotFromTheUnreadCount() throws Exception {
        AppTestSupport.logIn("13800000000", "abc12345");
        MainActivity main = AppTestSupport.startApp();
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        View dot = tabs.getChildAt(2).findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge);
        AppTestSupport.await("the red dot", () -> dot.getVisibility() == View.VISIBLE);

        // logged out: none; a login inside the app shows it, a logout in Settings hides it
        ActivityController<MainActivity> inApp = MineTest.startAt(null);
        tabs = inApp.get().findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        View badge = tabs.getChildAt(2).findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge);
        assertFalse(badge.getVisibility() == View.VISIBLE);
        LoginActivity login = MineTest.open(inApp, R.id.btn_login, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_name)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("abc12345");
        login.findViewById(R.id.button_login).performClick();
        AppTestSupport.await("the red dot after login", () -> badge.getVisibility() == View.VISIBLE);

        SettingActivity setting = MineTest.open(inApp, R.id.ll_my_setting, SettingActivity.class);
        setting.findViewById(R.id.rl_bt_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) setting.getSupportFragmentManager().findFragmentByTag(setting.toString())).requireView()
                .findViewById(R.id.logout_sure).performClick();
        AppTestSupport.await("no red dot after logout", () -> badge.getVisibility() != View.VISIBLE);
    }
}
