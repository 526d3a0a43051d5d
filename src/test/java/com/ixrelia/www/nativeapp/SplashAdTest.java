/*
 * Launches the splash screen as a returning user under a network shaped through the default
 * ProxySelector. It then checks which ad shows, when the main screen starts, and the counts at the
 * tracking URLs. network can delay one host's requests by a second and can route the video
 * download through a proxy. Setup stores the returning-user settings, and the selector is restored
 * after each test. Tracking counts are read before a launch and polled afterwards.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixrelia.www.nativeapp.activity.MainActivity;
import com.ixrelia.www.nativeapp.activity.ToADActivity;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * The splash ad of a returning user. Ads that arrive after the splash time (a slow network) are
 * kept, the video once downloaded, and the next launch shows the kept one; ads that arrive in time
 * show at once. Each showing and tap is counted; the image shows for 5 s, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private static final String HOST = "https://app.shopsite.example";
    private final AppDriver driver = new AppDriver();
    /**
     * Captured when the test instance is built, before any test replaces it, so restoreNetwork can
     * put it back.
     */
    private final ProxySelector direct = ProxySelector.getDefault();

    /** The network as the test sets it: the ad lists slow by a second, the video file unreachable. */
    private void network(boolean slowAdLists, boolean videoReachable) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Sleeping on each lookup for the ad host delays its replies past the splash time.
                if (slowAdLists && "api.example".equals(uri.getHost())) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                // The video file comes through OkHttp, which asks for the host's root.
                if (!videoReachable && "https".equals(uri.getScheme()) && "app.shopsite.example".equals(uri.getHost())
                        && (uri.getPath() == null || uri.getPath().equals("/"))) {
                    // Sending the host's root lookups through this SOCKS proxy instead of directly
                    // is how the video download is made to fail.
                    return List.of(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 9)));
                }
                return List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Before
    public void returningUser() {
        // These two stored settings set up the returning-user path the tests rely on.
        SpUtil.saveSettings(driver.app, "first", 104);
        SpUtil.saveSettings(driver.app, "main_agreement", false);
    }

    @After
    public void restoreNetwork() {
        ProxySelector.setDefault(direct);
    }

    @Test
    public void adsArrivingLateAreKeptAndTheNextLaunchShowsTheVideo() throws Exception {
        network(true, true);
        driver.launch();
        // Once the splash time has passed, the main screen starts without an ad, because the ad
        // lists are still delayed.
        driver.run(0, 3100);
        assertEquals(MainActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
        File video = new File(driver.app.getExternalFilesDir(null), "splash.mp4");
        // The ad record is stored after the splash has gone. Waiting until it names the video file
        // means the download has finished.
        assertTrue(driver.until(() -> SpUtil.getSettings(driver.app, "splash_ad").contains("splash.mp4"), 15000));
        try (InputStream in = new URL(HOST + "/video/splash.mp4").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(video.toPath()));
        }

        // Counts are taken before the second launch. The later check needs more than one new hit:
        // if shown is 3, the poll needs 5 or more.
        int shown = AppDriver.trackHits(HOST + "/track/show/2");
        int clicks = AppDriver.trackHits(HOST + "/track/click/2");
        Activity splash = driver.launch();
        driver.run(0, 3100);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.m_rl_videoad_group).getVisibility());
        assertTrue(driver.until(() -> AppDriver.trackHits(HOST + "/track/show/2") > shown + 1, 5000));
        splash.findViewById(R.id.m_sv_video).performClick();
        Intent page = shadowOf(driver.app).getNextStartedActivity(); // the latest: the ad's page over the main screen
        assertEquals(ToADActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HOST + "/h5/ad/2.html", page.getStringExtra("h5url"));
        // Next in line is the main screen, started along with the ad page as the splash finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(driver.until(() -> AppDriver.trackHits(HOST + "/track/click/2") > clicks + 1, 5000));
    }

    @Test
    public void imageAdArrivingInTimeShowsFiveSecondsThenTheMainScreen() {
        network(false, false);
        int shown = AppDriver.trackHits(HOST + "/track/show/1");
        Activity splash = driver.launch();
        driver.run(1000, 3100);
        // The ad lists replied within the splash time, so the image group is showing at once.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.m_rl_imgad_group).getVisibility());
        assertTrue(driver.until(() -> AppDriver.trackHits(HOST + "/track/show/1") > shown + 1, 5000));
        // Four seconds into the image's five, nothing has started yet. Another 1.5 s passes the
        // five-second mark, and the main screen starts.
        driver.run(0, 4000);
        assertNull(shadowOf(driver.app).getNextStartedActivity());
        driver.run(0, 1500);
        assertEquals(MainActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
