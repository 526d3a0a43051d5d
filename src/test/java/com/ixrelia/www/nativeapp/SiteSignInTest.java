/*
 * Walks a site-account sign-in that requires binding a mobile number, handing results back by hand
 * from the bind screen to the site screen and then to the main screen. The SMS code is read from a
 * file under target/server/sms named by the number. The final checks compare the stored user's
 * mobile with the one a fresh sign-in returns.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ixrelia.www.nativeapp.activity.BindMobActivity;
import com.ixrelia.www.nativeapp.activity.WebsiteUserLoginActivity;
import com.ixrelia.www.nativeapp.utils.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Signing in with a site account that has no mobile number, from the Mine tab: 3906, then
 * BindMobActivity with the code of 2112 (read from the stand-in's "phone") and 3908; the Mine tab
 * then shows the user centre, and the server keeps the bound number.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteSignInTest {

    @After
    public void forgetTheSignedInUser() {
        AppDriver.forgetProcess();
    }

    @Test
    public void siteAccountWithoutMobileBindsOneAndIsSignedIn() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.toMain();
        AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTab(2);
        driver.run(100, 100);
        main.findViewById(R.id.m_btn_login_website).performClick();
        Activity site = driver.follow();
        assertTrue(site instanceof WebsiteUserLoginActivity);

        ((EditText) site.findViewById(R.id.m_et_website_un)).setText("bob");
        ((EditText) site.findViewById(R.id.m_et_website_ps)).setText("bob123");
        site.findViewById(R.id.m_btn_website_login).performClick();
        // The site screen starts the bind screen only after the server replies, so the test polls
        // for a started activity.
        assertTrue(driver.until(() -> shadowOf(driver.app).peekNextStartedActivity() != null, 10000));
        Activity bind = driver.follow();
        assertTrue(bind instanceof BindMobActivity);

        String mobile = "13900000002";
        File phone = new File("target/server/sms/" + mobile + ".txt");
        // Deleting any leftover file first makes the exists poll wait for this request's code
        // rather than one from an earlier run.
        phone.delete();
        ((EditText) bind.findViewById(R.id.m_et_phone_num)).setText(mobile);
        bind.findViewById(R.id.m_tv_send_code).performClick();
        assertTrue(driver.until(phone::exists, 10000));
        ((EditText) bind.findViewById(R.id.m_et_code)).setText(new String(Files.readAllBytes(phone.toPath()), StandardCharsets.UTF_8));
        bind.findViewById(R.id.m_btn_bind_complete).performClick();
        assertTrue(driver.until(bind::isFinishing, 10000));

        // Results are handed back by hand. The bind screen's result goes to the site screen, which
        // then finishes, and the site screen's result goes to the main screen.
        shadowOf(site).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(site.isFinishing());
        shadowOf(main).receiveResult(site.getIntent(), shadowOf(site).getResultCode(), shadowOf(site).getResultIntent());
        assertTrue(LoginUtils.cheacklog(main, false, 0));
        assertTrue(driver.until(() -> {
            TextView name = main.findViewById(R.id.mtv_title_center);
            return name != null && name.isShown() && "Bob".equals(name.getText().toString());
        }, 10000));
        // The mobile is checked in the locally stored user data and again on a new sign-in, which
        // shows the server kept it.
        assertEquals(mobile, LoginUtils.getUserData(main).getMobile());
        assertEquals(mobile, driver.signIn("bob", "bob123").getMobile());
    }
}
