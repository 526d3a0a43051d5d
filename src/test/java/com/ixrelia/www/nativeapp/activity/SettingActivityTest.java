/*
 * Opens the settings screen through a fresh AppDriver, once signed out and once after signIn, and
 * checks the visibility of the sign-out item and the account-deletion row.
 */
package com.ixrelia.www.nativeapp.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen offers signing out and deleting the account only to a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Index 0 holds the sign-out item's visibility and index 1 the deletion row's; each call reads
     * both afresh.
     */
    private static int[] shown(Activity settings) {
        return new int[]{settings.findViewById(R.id.menu_logout).getVisibility(),
                settings.findViewById(R.id.ln_setting_deluser).getVisibility()};
    }

    @Test
    public void signedOutThereIsNothingToSignOutOrDelete() {
        AppDriver driver = new AppDriver();
        Activity settings = driver.open(new Intent(driver.app, SettingActivity.class));
        assertEquals(View.GONE, shown(settings)[0]);
        assertEquals(View.GONE, shown(settings)[1]);
    }

    @Test
    public void signedInBothAreOffered() {
        AppDriver driver = new AppDriver();
        // signIn comes before open, so the screen is created already signed in.
        driver.signIn("alice", "alice123");
        Activity settings = driver.open(new Intent(driver.app, SettingActivity.class));
        assertEquals(View.VISIBLE, shown(settings)[0]);
        assertEquals(View.VISIBLE, shown(settings)[1]);
    }
}
