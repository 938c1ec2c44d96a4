package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garrora.talrolix.northstar.model.ConfigBean;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.activity.SplashActivity;
import com.garrora.talrolix.northstar.ui.fragment.InterrogationFragment;
import com.garrora.talrolix.northstar.utils.ConfigInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchGrantedSavesConfigAndOpensTheThreeTabs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(app instanceof NorthStarApplication);
        SplashActivity splash = AppTestSupport.launch().get();
        AppTestSupport.await("the public config", () -> ConfigInfoHelper.Companion.getInstance().publicConfigInfo() != null);
        ConfigBean config = ConfigInfoHelper.Companion.getInstance().publicConfigInfo();
        assertEquals(3, config.getConsultation_sorts().size());

        MainActivity main = AppTestSupport.enterMain(splash);
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        assertEquals(3, tabs.getChildCount());
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.string.interrogation));
        assertTrue(tab instanceof InterrogationFragment);
        assertNotNull(tab.getView());
    }
}
