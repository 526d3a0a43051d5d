/*
 * Tests the mobile-binding screen, opened in the constructor with a user bean in the
 * BINDMOBILEDATA extra; JUnit makes a new instance per test, so each test gets its own driver and
 * screen. Whether a code was sent is read from the file the test server keeps per number under
 * target/server/sms. That file is deleted before each click so a leftover one cannot count.
 */
package com.ixrelia.www.nativeapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Binding a mobile number: a number that is not a mobile number gets no code, and a wrong code is
 * refused by 3908 with 4016's message while the screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class BindMobActivityTest {

    private final AppDriver driver = new AppDriver();
    private final Activity bind;

    public BindMobActivityTest() {
        UserInfo.DataBean user = new UserInfo.DataBean();
        user.setUd(1004);
        user.setUe("Dave");
        bind = driver.open(new Intent(driver.app, BindMobActivity.class).putExtra(BindMobActivity.BINDMOBILEDATA, user));
    }

    private void type(int field, String text) {
        ((EditText) bind.findViewById(field)).setText(text);
    }

    @Test
    public void aNumberThatIsNoMobileNumberGetsNoCode() {
        File phone = new File("target/server/sms/12345.txt");
        phone.delete();
        type(R.id.m_et_phone_num, "12345");
        bind.findViewById(R.id.m_tv_send_code).performClick();
        assertEquals("请输入正确的手机号", AppDriver.toast());
        // After this run the file is still absent, so no code was requested for the five-digit
        // number.
        driver.run(500, 0);
        assertFalse(phone.exists());
    }

    @Test
    public void aWrongCodeIsRefused() {
        String mobile = "13900000404";
        File phone = new File("target/server/sms/" + mobile + ".txt");
        phone.delete();
        type(R.id.m_et_phone_num, mobile);
        bind.findViewById(R.id.m_tv_send_code).performClick();
        // The code file must exist first, so the refusal that follows comes from the wrong code
        // and not from a code that was never sent.
        assertTrue(driver.until(phone::exists, 10000));
        type(R.id.m_et_code, "not-the-code");
        bind.findViewById(R.id.m_btn_bind_complete).performClick();
        assertTrue(driver.until(() -> "验证码错误".equals(AppDriver.toast()), 10000));
        assertFalse(bind.isFinishing());
    }
}
