/*
 * Drives WebsiteUserLoginActivity through AppDriver. Each test types a username and a password
 * into the form's two fields, clicks the login button, and then checks the toast, the dialog,
 * whether the activity is finishing and what result it set. A blank field is refused at once with
 * a toast and no dialog. A wrong account or password comes back as a toast, which the test polls
 * for. A valid account finishes the activity with RESULT_OK and the user in a Bundle, and starts
 * no other activity.
 */
package com.ixrelia.www.nativeapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The site account form (3906): empty fields are refused before asking the server, each failure
 * code has its own message, and an account that has a mobile number signs in without binding one.
 */
@RunWith(RobolectricTestRunner.class)
public class WebsiteUserLoginActivityTest {

    private final AppDriver driver = new AppDriver();
    /**
     * JUnit creates a new instance for every test method, so each test opens a fresh form.
     */
    private final Activity site = driver.open(new Intent(driver.app, WebsiteUserLoginActivity.class));

    private void submit(String username, String password) {
        ((EditText) site.findViewById(R.id.m_et_website_un)).setText(username);
        ((EditText) site.findViewById(R.id.m_et_website_ps)).setText(password);
        site.findViewById(R.id.m_btn_website_login).performClick();
        // Hands control to the driver once after the click; the tests that need a server reply
        // still poll with until afterwards.
        driver.run(0, 0);
    }

    @Test
    public void emptyFieldsAreRefusedWithoutAskingTheServer() {
        submit("", "alice123");
        assertEquals("请输入用户名", AppDriver.toast());
        submit("alice", "");
        assertEquals("请输入密码", AppDriver.toast());
        // Both submissions were refused, so no dialog was shown and the form stays open.
        assertNull(driver.dialog());
        assertFalse(site.isFinishing());
    }

    @Test
    public void unknownAccountAndWrongPasswordEachSayWhy() {
        submit("nobody-here", "x");
        // until polls the condition for up to 10000 and reports whether it became true; the same
        // bound is used throughout.
        assertTrue(driver.until(() -> "账号不存在，请重新输入！".equals(AppDriver.toast()), 10000));
        // The first refusal left the form open, so this second submission goes through the same
        // activity with both fields replaced.
        submit("alice", "wrong");
        assertTrue(driver.until(() -> "密码错误，请重新输入！".equals(AppDriver.toast()), 10000));
        assertFalse(site.isFinishing());
    }

    @Test
    public void accountWithMobileSignsInWithoutBinding() {
        submit("alice", "alice123");
        assertTrue(driver.until(site::isFinishing, 10000));
        // A null next started activity means no binding screen was launched for an account that
        // already has a mobile number.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(site).getResultCode());
        // The user is nested twice under the same USERDATA key: first as a Bundle extra of the
        // result intent, then as a Serializable inside that Bundle.
        Bundle result = shadowOf(site).getResultIntent().getBundleExtra(WebsiteUserLoginActivity.USERDATA);
        UserInfo.DataBean user = (UserInfo.DataBean) result.getSerializable(WebsiteUserLoginActivity.USERDATA);
        assertEquals(1001, user.getUd());
        assertEquals("13800000001", user.getMobile());
    }
}
