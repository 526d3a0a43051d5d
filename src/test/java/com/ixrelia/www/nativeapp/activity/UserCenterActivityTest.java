package com.ixrelia.www.nativeapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The own user centre opened from another screen: the user's name and counters (3610), and a back
 * arrow that closes it (on the Mine tab there is none).
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    @Test
    public void ownUserCentreShowsTheUserAndGoesBack() {
        AppDriver driver = new AppDriver();
        driver.signIn("alice", "alice123");
        Activity centre = driver.open(new Intent(driver.app, UserCenterActivity.class));
        // The counters came (3610): Alice's account type shows the avatar frame.
        View frame = centre.findViewById(R.id.m_iv_uiframe);
        assertTrue(driver.until(() -> frame.getVisibility() == View.VISIBLE, 10000));
        assertEquals("Alice", ((TextView) centre.findViewById(R.id.mtv_title_center)).getText().toString());
        View back = centre.findViewById(R.id.miv_title_goback);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void leavingTheCentreBeforeTheAvatarLoadsIsNoCrash() {
        AppDriver driver = new AppDriver();
        driver.signIn("alice", "alice123");
        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
        centre.pause().stop().destroy();
        // The avatar's load was due half a second after the centre opened.
        driver.run(0, 600);
        assertTrue(centre.get().isDestroyed());
    }
}
