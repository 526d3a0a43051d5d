/*
 * Signs a user in, opens settings from the Mine tab, then signs out or deletes the account while a
 * SecurityManager turns System.exit into a SecurityException. NoExit records that an exit was
 * attempted. assertSignedOut then checks that the stored login flag, user data and uid were
 * cleared and that the Mine tab shows the sign-in button. The manager is installed only around the
 * clicks that lead to the exit and is removed in finally.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ixrelia.www.nativeapp.activity.SettingActivity;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

/**
 * Signing out (SettingActivity) and deleting the account (FragmentSlidingSettings, 2118) from the
 * user centre: the stored login is cleared and the Mine tab asks for sign-in again. Both end the
 * process with System.exit, as the app does; here that exit is refused so the test JVM lives on.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    /** Refuses System.exit while a test runs, and allows everything else. */
    static class NoExit extends SecurityManager {
        /**
         * Set by checkExit before it throws, so the test sees the exit was reached even when the
         * exception is not caught where the test can see it.
         */
        boolean exited;

        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            exited = true;
            // Throwing is what refuses the exit, and the status is carried in the message.
            throw new SecurityException("exit " + status);
        }
    }

    /**
     * Tab index 2 is the Mine tab. The short run lets it settle before the settings row is
     * clicked, and follow returns the screen that was started.
     */
    private static Activity openSettings(AppDriver driver, Activity main) {
        AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTab(2);
        driver.run(100, 100);
        main.findViewById(R.id.mrl_setting_group).performClick();
        return driver.follow();
    }

    private static void assertSignedOut(AppDriver driver, Activity main, NoExit noExit) {
        assertTrue(noExit.exited);
        assertFalse(SpUtil.getSettings(main, SpUtil.LOGIN, false));
        assertEquals("", SpUtil.getSettings(main, SpUtil.USERDATA));
        // Once the stored user is cleared, the uid reads back as 0.
        assertEquals(0, PhoneInfo.getInstance().getUid(main));
        driver.run(100, 100);
        View signIn = main.findViewById(R.id.m_btn_login_website);
        assertNotNull(signIn);
        assertTrue(signIn.isShown());
    }

    @After
    public void forgetTheSignedInUser() {
        AppDriver.forgetProcess();
    }

    @Test
    public void signingOutClearsTheLoginAndTheMineTabAsksForSignInAgain() {
        AppDriver driver = new AppDriver();
        driver.signIn("carol", "carol123");
        Activity main = driver.toMain();
        Activity settings = openSettings(driver, main);
        assertTrue(settings instanceof SettingActivity);

        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            settings.findViewById(R.id.menu_logout).performClick();
            driver.dialog().findViewById(R.id.logout_ok).performClick();
        } catch (SecurityException refused) {
            // the exit that ends the app's process
        } finally {
            System.setSecurityManager(null);
        }
        assertSignedOut(driver, main, noExit);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndSignsOut() {
        AppDriver driver = new AppDriver();
        // A unique union id per run makes the platform sign-in create a fresh account, so the
        // later uid comparison means the server made a new user.
        System.setProperty("sharesdk.WechatMoments.unionid", "delete-me-" + System.nanoTime());
        try {
            Activity main = driver.toMain();
            int uid = signInWithWechat(driver, main);
            Activity settings = openSettings(driver, main);

            NoExit noExit = new NoExit();
            System.setSecurityManager(noExit);
            try {
                settings.findViewById(R.id.ln_setting_deluser).performClick();
                driver.dialog().findViewById(R.id.logout_ok).performClick();
                // The exit comes after the click rather than during it, so the test polls for the
                // attempt, for up to 10 s.
                driver.until(() -> noExit.exited, 10000);
            } finally {
                System.setSecurityManager(null);
            }
            assertSignedOut(driver, main, noExit);
            // The server forgot the user: the same platform account now gets a new one.
            assertNotEquals(uid, signInWithWechat(driver, main));
        } finally {
            System.clearProperty("sharesdk.WechatMoments.unionid");
        }
    }

    /**
     * Signs in with the platform button on the Mine tab and returns the uid then stored. It is
     * called twice, before and after deletion.
     */
    private static int signInWithWechat(AppDriver driver, Activity main) {
        AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTab(2);
        driver.run(100, 100);
        main.findViewById(R.id.m_btn_login_wechat).performClick();
        assertTrue(driver.until(() -> LoginUtils.cheacklog(main, false, 0), 10000));
        return PhoneInfo.getInstance().getUid(main);
    }
}
