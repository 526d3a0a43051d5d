/*
 * Drives the profile editor end to end as a fresh QQ-signed-in user. The user signs in from the
 * third bottom tab, then edits nickname, motto, sex, region and avatar one at a time. After each
 * edit the test polls the locally saved user data until the change appears. It then blanks the
 * saved user data and login flag, signs in again through LoginActivity, and checks that the avatar
 * link and the reopened editor's fields still hold every edit. The helpers all work through one
 * AppDriver, whose latest dialog and followed activity they read.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ixrelia.www.nativeapp.activity.EditPersonActivity;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.beans.UserInfo;
import com.ixrelia.www.nativeapp.extraslib.pickerview.view.CityPickerDialog;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * Editing the own profile from the user centre (EditPersonActivity, 3513): nickname, motto, sex,
 * region from CityPickerDialog and a picked avatar uploaded as a multipart form. The server keeps
 * each change: after signing in again on a new install the reopened screen shows them all.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @After
    public void forgetTheSignedInUser() {
        AppDriver.forgetProcess();
        // Removes the per-run user id set in the test, so a later test does not sign in as this
        // account.
        System.clearProperty("sharesdk.QQ.userID");
    }

    /**
     * Each poll re-reads LoginUtils.getUserData, so the predicate sees the latest saved user
     * rather than a snapshot. The assertion fails if the change has not shown up within 10000.
     */
    private static void stored(AppDriver driver, Predicate<UserInfo.DataBean> change) {
        assertTrue(driver.until(() -> change.test(LoginUtils.getUserData(driver.app)), 10000));
    }

    /**
     * The login argument is whichever activity holds the QQ button: the main screen's user tab, or
     * a LoginActivity. Success is judged by LoginUtils.cheacklog(app, false, 0), not by any screen
     * change.
     */
    private static void signInWithQq(AppDriver driver, Activity login) {
        login.findViewById(R.id.m_btn_login_qq).performClick();
        assertTrue(driver.until(() -> LoginUtils.cheacklog(driver.app, false, 0), 10000));
    }

    private static Activity openEditor(AppDriver driver, Activity main) {
        // The title-right view can exist before it is shown, so both are awaited before the click.
        assertTrue(driver.until(() -> main.findViewById(R.id.mtv_title_right) != null
                && main.findViewById(R.id.mtv_title_right).isShown(), 10000));
        main.findViewById(R.id.mtv_title_right).performClick();
        return driver.follow();
    }

    /**
     * The name row and the motto row open the same dialog layout, uname_edit plus uname_commit,
     * taken from driver.dialog().
     */
    private static void editText(AppDriver driver, Activity edit, int row, String text) {
        edit.findViewById(row).performClick();
        Dialog dialog = driver.dialog();
        ((EditText) dialog.findViewById(R.id.uname_edit)).setText(text);
        dialog.findViewById(R.id.uname_commit).performClick();
    }

    @Test
    public void profileEditsAreStoredByTheServerAndShownAgain() throws Exception {
        AppDriver driver = new AppDriver();
        // A nanoTime suffix makes the QQ user id differ on every run, so values stored by an
        // earlier run cannot satisfy this run's checks.
        System.setProperty("sharesdk.QQ.userID", "edit-me-" + System.nanoTime());
        Activity main = driver.toMain();
        // Tab index 2 is the third tab, which holds the QQ sign-in button the next call clicks.
        AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTab(2);
        driver.run(100, 100);
        signInWithQq(driver, main);
        Activity edit = openEditor(driver, main);
        assertTrue(edit instanceof EditPersonActivity);

        editText(driver, edit, R.id.rl_name, "Quinn");
        // Each edit is confirmed stored before the next one starts, so one reply cannot be
        // mistaken for another.
        stored(driver, user -> "Quinn".equals(user.getUe()));
        editText(driver, edit, R.id.rl_manner, "Tailored");
        stored(driver, user -> "Tailored".equals(user.getSign()));

        edit.findViewById(R.id.rl_sex).performClick();
        // The sex choice is a popup window rather than a dialog, so it is reached through the
        // latest popup; the woman item is expected to store sex 2.
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popup_woman).performClick();
        stored(driver, user -> user.getSex() == 2);

        edit.findViewById(R.id.rl_location).performClick();
        // The region row's picker may appear after a delay, so it is awaited before the wheel is
        // set.
        assertTrue(driver.until(() -> driver.dialog() instanceof CityPickerDialog, 10000));
        // The province wheel turned one step: 上海市, whose first city is 上海市 too.
        ((NumberPicker) driver.dialog().findViewById(R.id.citypickerdialog_province)).setValue(1);
        driver.dialog().findViewById(R.id.citypickerdialog_confirm).performClick();
        stored(driver, user -> "上海市".equals(user.getProvince()) && "上海市".equals(user.getCity()));

        edit.findViewById(R.id.rl_touxiang).performClick();
        // The avatar row starts a picker for a result; the test answers that request itself
        // instead of running the picker.
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        File picked = new File(driver.app.getCacheDir(), "picked.png");
        // A blank 300 by 300 RGB PNG is written into the cache directory, so a real file exists to
        // be uploaded.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", picked);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        // The reply carries a one-element select_result list holding the picked file's path, the
        // extra the editor reads.
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        stored(driver, user -> user.getUl() != null && user.getUl().contains("/upload/"));
        // The uploaded link is kept so it can be compared after the simulated reinstall.
        String avatar = LoginUtils.getUserData(driver.app).getUl();

        // A new install: nothing of the user is kept on the device; signing in again brings the
        // profile from the server.
        SpUtil.saveSettings(driver.app, SpUtil.USERDATA, "");
        // USERDATA is emptied and LOGIN set false together; from here on, only the server can
        // supply the profile.
        SpUtil.saveSettings(driver.app, SpUtil.LOGIN, false);
        signInWithQq(driver, driver.open(new Intent(driver.app, LoginActivity.class)));
        assertEquals(avatar, LoginUtils.getUserData(driver.app).getUl());
        // The editor is reopened from the same main activity used before the reinstall.
        Activity reopened = openEditor(driver, main);
        assertEquals("Quinn", ((TextView) reopened.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Tailored", ((TextView) reopened.findViewById(R.id.tv_manner)).getText().toString());
        // The stored sex value 2 is displayed as the text 女.
        assertEquals("女", ((TextView) reopened.findViewById(R.id.tv_sex)).getText().toString());
        // Province and city are joined with no separator: 上海市 followed by 上海市.
        assertEquals("上海市上海市", ((TextView) reopened.findViewById(R.id.tv_location)).getText().toString());
    }
}
