package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixrelia.www.nativeapp.activity.MainActivity;
import com.ixrelia.www.nativeapp.activity.ToADActivity;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The splash ad of a returning user: the ads fetched while the splash shows (an image, and a video
 * that is downloaded first) replace any kept from the launch before; when the splash time is up the
 * latest is shown with its showing counted, and a tap opens the main screen and the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private static final String HOST = "https://app.shopsite.example";
    private final AppDriver driver = new AppDriver();

    @Test
    public void downloadedVideoAdShowsWhenTheSplashTimeIsUpAndATapOpensItsPage() throws Exception {
        SpUtil.saveSettings(driver.app, "first", 104); // a user who has been here before
        SpUtil.saveSettings(driver.app, "main_agreement", false);
        int shown = AppDriver.trackHits(HOST + "/track/show/2");
        int clicks = AppDriver.trackHits(HOST + "/track/click/2");
        File video = new File(driver.app.getExternalFilesDir(null), "splash.mp4");

        Activity splash = driver.launch();
        assertTrue(driver.until(video::exists, 10000));
        driver.run(500, 3100);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.m_rl_videoad_group).getVisibility());
        try (InputStream in = new URL(HOST + "/video/splash.mp4").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(video.toPath()));
        }
        assertTrue(driver.until(() -> AppDriver.trackHits(HOST + "/track/show/2") > shown + 1, 5000));

        splash.findViewById(R.id.m_sv_video).performClick();
        Intent page = shadowOf(driver.app).getNextStartedActivity(); // the latest: the ad's page over the main screen
        assertEquals(ToADActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(HOST + "/h5/ad/2.html", page.getStringExtra("h5url"));
        assertTrue(splash.isFinishing());
        assertTrue(driver.until(() -> AppDriver.trackHits(HOST + "/track/click/2") > clicks + 1, 5000));
    }
}
