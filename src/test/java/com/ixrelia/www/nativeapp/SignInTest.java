package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ixrelia.www.nativeapp.activity.FindFriendsActivity;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.utils.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in with a platform as a new user: a gated action (adding friends on the find page) opens
 * the sign-in screen; QQ signs in through the stand-in SDK and route 2102; the Mine tab then shows
 * the user centre with its counters (3610) and the gated action goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void forgetTheSignedInUser() {
        AppDriver.forgetProcess();
    }

    @Test
    public void platformSignInOpensTheUserCentreAndLetsTheGatedActionGoOn() {
        AppDriver driver = new AppDriver();
        Activity main = driver.toMain();
        BottomNavigationBar tabs = AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class);
        tabs.selectTab(1);
        driver.run(100, 100);
        main.findViewById(R.id.iv_adduser).performClick();
        Activity login = driver.follow();
        assertTrue(login instanceof LoginActivity);

        login.findViewById(R.id.m_btn_login_qq).performClick();
        assertTrue(driver.until(login::isFinishing, 10000));
        assertTrue(LoginUtils.cheacklog(main, false, 0));

        tabs.selectTab(2);
        // The counters came (3610): a new user has no new fans, and the badge goes.
        assertTrue(driver.until(() -> {
            View badge = main.findViewById(R.id.fans_num_new);
            return badge != null && badge.getVisibility() == View.GONE && main.findViewById(R.id.mtv_mypic_count).isShown();
        }, 10000));
        assertEquals("QQ user", ((TextView) main.findViewById(R.id.mtv_title_center)).getText().toString());

        tabs.selectTab(1);
        driver.run(100, 100);
        main.findViewById(R.id.iv_adduser).performClick();
        assertEquals(FindFriendsActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
    }
}
