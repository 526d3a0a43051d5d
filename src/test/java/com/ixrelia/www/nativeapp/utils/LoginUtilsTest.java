/*
 * Checks LoginUtils.cheacklog against a bare Robolectric activity. With nothing stored, it answers
 * false, and it starts LoginActivity only when its second argument is true, passing the given
 * source through LOGINFROM. With a stored user, tokens and login flag, it answers true and starts
 * nothing. Clearing USERDATA and the flag makes it answer false again.
 */
package com.ixrelia.www.nativeapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.beans.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login gate the community screens ask before a like, follow or comment.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {

    private Activity newActivity() {
        // setup() takes the activity through its start-up callbacks, so it can start activities
        // and hold settings. Each test builds its own.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void nobodyLoggedInSaysNoAndOpensLogin() {
        Activity activity = newActivity();

        assertFalse(LoginUtils.cheacklog(activity, true, LoginActivity.FROMPOST));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra's default of 0 means a missing extra would fail this check rather than pass
        // it.
        assertEquals(LoginActivity.FROMPOST, next.getIntExtra(LoginActivity.LOGINFROM, 0));
    }

    @Test
    public void askingWithoutLoginOpensNothing() {
        Activity activity = newActivity();

        assertFalse(LoginUtils.cheacklog(activity, false, LoginActivity.FROMPOST));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedUserSaysYesAndLogoutSaysNoAgain() {
        Activity activity = newActivity();
        UserInfo.DataBean user = new UserInfo.DataBean();
        user.setUd(42);
        user.setUe("Mia");
        ObjectUtil.saveObject(activity, user);
        SpUtil.saveSettings(activity, new String[]{SpUtil.ACCESSTOKEN, SpUtil.SJS}, new String[]{"token-42", "sjs-42"});
        // The saved user object, both tokens and the login flag are all stored before the check is
        // made.
        SpUtil.saveSettings(activity, SpUtil.LOGIN, true);

        assertTrue(LoginUtils.cheacklog(activity, true, LoginActivity.FROMPOST));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The uid comes back from the saved user, 42 here.
        assertEquals(42, PhoneInfo.getInstance().getUid(activity));
        assertEquals("Mia", LoginUtils.getUserData(activity).getUe());

        // What ShareSDKUtils.logout clears.
        SpUtil.saveSettings(activity, SpUtil.USERDATA, "");
        // The second argument is false, so this check answers without opening the login screen.
        SpUtil.saveSettings(activity, SpUtil.LOGIN, false);
        assertFalse(LoginUtils.cheacklog(activity, false, LoginActivity.FROMPOST));
    }
}
