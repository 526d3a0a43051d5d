/*
 * Robolectric tests of the app's start, each with a fresh AppDriver that steps the app with run
 * and reads the next screen with follow. The first test checks each screen's type in turn, answers
 * the consent dialog, then waits for the home list to hold a row beyond its header and footer
 * views. The second builds the splash itself so it can close it early, then checks that driver.app
 * recorded no activity start.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.activity.GuideActivity;
import com.ixrelia.www.nativeapp.activity.MainActivity;
import com.ixrelia.www.nativeapp.activity.SplashActivity;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start as a new user takes it: splash, guide, main screen with the consent dialog, agree,
 * and the home feed's first items from the server on tab 0.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserGoesFromSplashThroughGuideAndConsentToTheHomeFeed() {
        AppDriver driver = new AppDriver();
        assertTrue(driver.launch() instanceof SplashActivity);
        driver.run(500, 3500);
        Activity guide = driver.follow();
        assertTrue(guide instanceof GuideActivity);

        Activity main = driver.leaveGuide(guide);
        assertTrue(main instanceof MainActivity);
        Dialog consent = driver.dialog();
        assertNotNull(consent);
        consent.findViewById(R.id.tv_agree).performClick();
        // The flag is read with a default of true, so it reads false only if the agree click
        // stored false.
        assertFalse(SpUtil.getSettings(main, "main_agreement", true));

        ListView feed = ((LoadMoreListView) main.findViewById(R.id.pulltorefrshlistview)).getRefreshableView();
        int headers = feed.getHeaderViewsCount();
        // The adapter also counts header and footer rows, so a count above their sum means at
        // least one feed item has arrived; with one header and one footer, a count of 3 passes.
        assertTrue(driver.until(() -> feed.getAdapter().getCount() > headers + feed.getFooterViewsCount(), 10000));
        assertEquals("Autumn coats", ((Articles) feed.getAdapter().getItem(headers)).getTt());
    }

    @Test
    public void leavingTheSplashBeforeItEndsOpensNoOtherScreen() {
        AppDriver driver = new AppDriver();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        driver.run(500, 1000);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // This later run gives any start still pending from the destroyed splash its chance before
        // the record of started activities is checked.
        driver.run(0, 3000);
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }
}
