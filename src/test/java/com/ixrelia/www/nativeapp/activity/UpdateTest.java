/*
 * Tests the update panel on the main screen. One test waits for the panel and its notes, presses
 * update, then runs the recorded UpdateService start by hand to check the queued download. The
 * other presses later, reopens the main screen, and moves the stored close time back three days to
 * bring the panel back.
 */
package com.ixrelia.www.nativeapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.service.UpdateService;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Arrays;

/**
 * The update panel of the main screen: 3806 names a version newer than the app's, the panel shows
 * its notes; "update" hands the APK to DownloadManager through UpdateService, "later" snoozes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static final String APK = "https://app.shopsite.example/apk/app-3.9.60.apk";

    @Test
    public void newerVersionShowsItsNotesAndUpdateDownloadsTheApk() {
        AppDriver driver = new AppDriver();
        Activity main = driver.toMain();
        View panel = main.findViewById(R.id.rl_update);
        assertTrue(driver.until(() -> panel.getVisibility() == View.VISIBLE, 10000));
        assertTrue(driver.texts().containsAll(Arrays.asList("Messages with pictures", "A faster home feed")));

        main.findViewById(R.id.bu_update).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // ifupdate is read with a default of 0, so 2 means the update click stored it.
        assertEquals(2, SpUtil.getSettings(main, "ifupdate", 0));
        Intent start = shadowOf(driver.app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

        // Robolectric records startService without running the service, so it is built from the
        // recorded intent and started here with flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) driver.app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = null;
        // The request id is not known, so ids 0 to 9 are tried until getRequest returns one.
        for (long id = 0; request == null && id < 10; id++) {
            request = downloads.getRequest(id);
        }
        assertEquals(APK, shadowOf(request).getUri().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType().toString());
    }

    @Test
    public void laterKeepsThePanelAwayForThreeDays() {
        AppDriver driver = new AppDriver();
        Activity main = driver.toMain();
        View panel = main.findViewById(R.id.rl_update);
        assertTrue(driver.until(() -> panel.getVisibility() == View.VISIBLE, 10000));
        main.findViewById(R.id.im_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // The next start, within three days: the reply comes, the panel stays away.
        Activity next = driver.open(new Intent(driver.app, MainActivity.class));
        // The run lets the version reply arrive, so the panel staying gone reflects the snooze and
        // not a reply still pending.
        driver.run(1500, 0);
        assertEquals(View.GONE, next.findViewById(R.id.rl_update).getVisibility());

        // Three days after "later".
        long closed = SpUtil.getSettings(main, "time", 0L);
        // 3 * 24 * 3600 * 1000 is 259,200,000 ms; subtracting it makes the stored close time read
        // as exactly three days earlier.
        SpUtil.saveSettings(main, "time", closed - 3 * 24 * 3600 * 1000L);
        Activity later = driver.open(new Intent(driver.app, MainActivity.class));
        View shown = later.findViewById(R.id.rl_update);
        assertTrue(driver.until(() -> shown.getVisibility() == View.VISIBLE, 10000));
    }
}
