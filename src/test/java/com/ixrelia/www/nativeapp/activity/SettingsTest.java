/*
 * Tests the settings reached from the mine tab of the main screen, and the feedback screen.
 * openSettings selects tab 2 of the bottom bar, clicks the settings row and returns the screen
 * that follows. started drains the app's record of started activities and returns the newest, so
 * each check sees only the starts made since the previous call. tap sends real touch events, so a
 * send button that is not clickable is not pressed; performClick, by contrast, calls the click
 * listener whatever the view's state.
 */
package com.ixrelia.www.nativeapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The settings a signed-in user opens from the mine tab (SettingActivity with
 * FragmentSlidingSettings): data saver, cache, rate, the splash again, privacy pages, about, and
 * feedback (FeedBackActivity, 3517 and 3905).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static Activity openSettings(AppDriver driver) {
        Activity main = driver.toMain();
        // The bar is found by class in the decor view; tab 2 is the third tab, the mine tab.
        AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTab(2);
        driver.run(100, 100);
        main.findViewById(R.id.mrl_setting_group).performClick();
        return driver.follow();
    }

    /** A finger's tap: only a clickable view takes it. */
    static void tap(AppDriver driver, View view) {
        long now = SystemClock.uptimeMillis();
        // Both events hit point (1, 1) inside the view, and the up comes 50 ms after the down,
        // well short of a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        driver.run(50, 0);
    }

    private static Intent started(AppDriver driver) {
        Intent next = null;
        // The newest start comes first.
        for (Intent i = shadowOf(driver.app).getNextStartedActivity(); i != null; i = shadowOf(driver.app).getNextStartedActivity()) {
            // Only the first intent the loop gets is kept, but the loop runs on so the queue is
            // empty afterwards; with no starts the result is null.
            next = next == null ? i : next;
        }
        return next;
    }

    @Test
    public void settingsSwitchTheDataSaverClearTheCacheAndOpenTheirPages() throws Exception {
        AppDriver driver = new AppDriver();
        driver.signIn("alice", "alice123");
        File cached = new File(driver.app.getCacheDir(), "images.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 1536 * 1024 bytes is 1.5 MiB, which the cache row shows as 1.5M below.
            out.write(new byte[1536 * 1024]);
        }
        Activity settings = openSettings(driver);
        assertTrue(settings instanceof SettingActivity);

        Switch saver = settings.findViewById(R.id.switch_setting);
        assertFalse(saver.isChecked());
        saver.performClick();
        // The saver state is read with a default of 1, so reading 2 shows that the click stored
        // it.
        assertEquals(2, SpUtil.getSettings(settings, "ius", 1));
        assertEquals("省流量模式已开启", AppDriver.toast());

        TextView size = settings.findViewById(R.id.cache_size);
        assertEquals("1.5M", size.getText().toString());
        settings.findViewById(R.id.ln_setting_clean_cache).performClick();
        // After the clean-up the row reads 0.0M and the planted file is gone.
        assertEquals("0.0M", size.getText().toString());
        assertFalse(cached.exists());

        settings.findViewById(R.id.iv_fr_mine_release_next).performClick();
        // started takes the newest start, so earlier starts left in the record cannot mask the
        // market intent.
        Intent market = started(driver);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.ixrelia.www.nativeapp", market.getDataString());

        settings.findViewById(R.id.profile_list1).performClick();
        assertEquals("http://h5.example/?c=Privacy&a=Personal", started(driver).getStringExtra("h5url"));
        settings.findViewById(R.id.profile_list2).performClick();
        assertEquals("http://h5.example/?c=Privacy&a=Thirdparty", started(driver).getStringExtra("h5url"));

        settings.findViewById(R.id.ln_setting_about).performClick();
        Activity about = driver.follow();
        assertTrue(about instanceof AboutsActivity);
        assertEquals("当前版本:3.9.59", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.yinsi).performClick();
        assertEquals("https://static.example/assets/app/h5/yinsi.html", started(driver).getStringExtra("h5url"));

        settings.findViewById(R.id.iv_fr_mine_already_buy_next).performClick();
        Activity splash = driver.follow();
        assertTrue(splash instanceof SplashActivity);
        // It shows the splash ad it kept from the start; skipping it leads to the main screen.
        driver.run(500, 3500);
        assertTrue(driver.texts().contains("跳过"));
        splash.findViewById(R.id.m_iv_close).performClick();
        assertTrue(driver.follow() instanceof MainActivity);
    }

    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        AppDriver driver = new AppDriver();
        driver.signIn("alice", "alice123");
        Activity settings = openSettings(driver);
        settings.findViewById(R.id.ln_setting_feedback).performClick();
        Activity feedback = driver.follow();
        assertTrue(feedback instanceof FeedBackActivity);

        feedback.findViewById(R.id.m_iv_feedback).performClick();
        MessagesTest.pick(feedback, MessagesTest.picture(feedback));
        // A visible delete icon is taken as the sign that the picked picture reached the screen.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.m_iv_img_del).getVisibility());
        ((EditText) feedback.findViewById(R.id.m_et_feedback)).setText("The feed loads slowly at night");
        ((EditText) feedback.findViewById(R.id.m_et_feedback_contact)).setText("alice@example.com");
        // tap, not performClick, so the send goes through the button's touch handling as a finger
        // would.
        tap(driver, feedback.findViewById(R.id.mtv_title_right));
        assertTrue(driver.until(feedback::isFinishing, 10000));
        assertEquals("发送成功", AppDriver.toast());
    }

    @Test
    public void feedbackOfOneCharacterCannotBeSent() {
        AppDriver driver = new AppDriver();
        // There is no sign-in here; the screen is opened directly.
        Activity feedback = driver.open(new Intent(driver.app, FeedBackActivity.class));
        View send = feedback.findViewById(R.id.mtv_title_right);
        EditText text = feedback.findViewById(R.id.m_et_feedback);

        text.setText("好");
        tap(driver, send);
        // With a single character no dialog opens, and with two one does, so the length limit lies
        // between one and two characters.
        assertNull(driver.dialog());
        assertFalse(feedback.isFinishing());

        text.setText("好的");
        tap(driver, send);
        assertNotNull(driver.dialog());
    }
}
