/*
 * Drives the add-friends flows end to end through AppDriver. Each test signs in, opens the find
 * tab, taps one header row of the add-friends screen and waits for that screen's list adapter to
 * fill. Address-book rows come from a content provider that Robolectric registers under the
 * contacts authority. Platform friends come from the system property that Platform.listFriend
 * reads. rows reads the adapter's data, and row lays the list out so a position has a view to
 * click.
 */
package com.ixrelia.www.nativeapp.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.AdressFriendshipActivity;
import com.ixrelia.www.nativeapp.activity.FindFriendsActivity;
import com.ixrelia.www.nativeapp.activity.WeiboFriendActivity;
import com.ixrelia.www.nativeapp.adapter.FindOLUsersAdapter;
import com.ixrelia.www.nativeapp.beans.IntroduceFollowBean;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Friends from the phone's contacts and from a platform account: matched (3805), followed, and
 * invited (3807). Reached from the app's start through the find tab's add-friends screen and its
 * header rows; signed in as erin.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh driver.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void forgetPlatformFriends() {
        // System properties are global to the JVM, so a friend list set here would leak into later
        // tests. Once the property is cleared, listFriend falls back to its empty default and
        // reports no friends.
        System.clearProperty("sharesdk.SinaWeibo.friends");
    }

    @Test
    public void contactsMatchAUserToFollowAndInviteTheOthers() {
        // The provider has to be registered before the screen starts reading contacts. Until then,
        // queries on the contacts authority would not reach these fixed rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity friends = fromAddFriends(R.id.m_ll_adress_invite, AdressFriendshipActivity.class);
        // Four rows are expected: the joined title, one matched contact, the invite title and one
        // contact to invite. The landline contact never shows up.
        assertTrue(driver.until(() -> rows(friends).size() == 4, 10000));
        // joined: title, Alice (her number), then the invite title and the contact nobody has
        assertEquals(1, rows(friends).get(0).getOlUserType());
        // The matched row carries the app user's uid, while getThirdUname keeps the name saved in
        // the address book.
        assertEquals(1001, rows(friends).get(1).getUid());
        assertEquals("Alice Li", rows(friends).get(1).getThirdUname());
        assertEquals(3, rows(friends).get(2).getOlUserType());
        // The contact's number "139-0000-0099" loses its dashes and is read as 13900000099.
        assertEquals(13900000099L, rows(friends).get(3).getThirdId());
        // The stored count equals the number of matched contacts, here one.
        assertEquals(1, SpUtil.getSettings(driver.app, "adresscount", -1));

        row(friends, 1).findViewById(R.id.m_iv_introduce_follow).performClick();
        // The button shows as selected straight after the click, before the follow request
        // completes.
        assertTrue(row(friends, 1).findViewById(R.id.m_iv_introduce_follow).isSelected());
        // Lets the follow request finish before the second click, so that click is treated as an
        // unfollow.
        driver.run(1000, 0);
        row(friends, 1).findViewById(R.id.m_iv_introduce_follow).performClick();
        // Unfollowing goes through a confirmation dialog, and only its OK button clears the
        // selection.
        driver.dialog().findViewById(R.id.tv_cancel_follow_ok).performClick();
        assertFalse(row(friends, 1).findViewById(R.id.m_iv_introduce_follow).isSelected());

        // On an invite row, im_care sends the invitation; the test then waits for the success
        // toast.
        row(friends, 3).findViewById(R.id.im_care).performClick();
        assertTrue(driver.until(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void aContactWithoutANumberIsSkipped() {
        // The contact without a number is appended after the usual three. The list keeps the same
        // four rows at the same positions, so that contact is dropped without breaking the load.
        Robolectric.setupContentProvider(ContactsWithoutNumber.class, ContactsContract.AUTHORITY);
        Activity friends = fromAddFriends(R.id.m_ll_adress_invite, AdressFriendshipActivity.class);
        assertTrue(driver.until(() -> rows(friends).size() == 4, 10000));
        assertEquals(1001, rows(friends).get(1).getUid());
        assertEquals(13900000099L, rows(friends).get(3).getThirdId());
    }

    @Test
    public void platformFriendsArePagedMatchedAndTheRestListedForInvitation() {
        // Six friends: two pages of five; one of them is Carol's platform account.
        System.setProperty("sharesdk.SinaWeibo.friends", "7001:Zoe,5003:Carol W,7002:Yan,7003:Xu,7004:Wu,7005:Vi");
        Activity friends = fromAddFriends(R.id.m_ll_weibo_invite, WeiboFriendActivity.class);
        // Eight rows: one title, one match, the invite title and the five friends who have no
        // account.
        assertTrue(driver.until(() -> rows(friends).size() == 8, 10000));
        // Platform id 5003 maps to app uid 1003, and the row keeps the platform name as
        // getThirdUname.
        assertEquals(1003, rows(friends).get(1).getUid());
        assertEquals("Carol W", rows(friends).get(1).getThirdUname());
        assertEquals(3, rows(friends).get(2).getOlUserType());
        assertEquals("Zoe", rows(friends).get(3).getUname());
        // Vi is the only friend on the second page, so seeing Vi at position 7 proves that page
        // was merged in.
        assertEquals("Vi", rows(friends).get(7).getUname());
        assertEquals(1, SpUtil.getSettings(driver.app, "weibocount", -1));
    }

    /** Starts the app, signs erin in, taps the find tab's add-friends icon, then the header's row. */
    private <T extends Activity> T fromAddFriends(int headerRow, Class<T> type) {
        Activity main = driver.toMain();
        driver.signIn("erin", "erin123");
        AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTab(1);
        main.findViewById(R.id.iv_adduser).performClick();
        // Each follow picks up the activity started by the click just before it, typed as asked.
        driver.follow(FindFriendsActivity.class).findViewById(headerRow).performClick();
        return driver.follow(type);
    }

    @SuppressWarnings("unchecked")
    private static List<IntroduceFollowBean.ResponseBean.ListBean> rows(Activity friends) {
        // The RecyclerView sits inside the pull-to-refresh wrapper and is reached through
        // getRefreshableView. getData's list is cast to the bean row type, which is why the
        // unchecked warning is suppressed.
        RecyclerView list = ((PullToRefreshRecycleView) friends.findViewById(R.id.m_rv_weibo_friend)).getRefreshableView();
        return ((FindOLUsersAdapter) list.getAdapter()).getData();
    }

    /** The list's row at the position, laid out on a 1080x1920 screen. */
    private static View row(Activity friends, int position) {
        RecyclerView list = ((PullToRefreshRecycleView) friends.findViewById(R.id.m_rv_weibo_friend)).getRefreshableView();
        // findViewByPosition only returns views the layout manager has laid out, so the list is
        // measured and laid out on every call. A position below the screen would still come back
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The phone's address book: three numbers, one of them Alice's bound mobile, one no mobile. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row's four values fill the caller's projection in order. A projection of any
            // other length makes addRow throw. The spaces and dashes in the numbers are kept as
            // typed.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Alice Li", "138 0000 0001", 0L, 1L});
            cursor.addRow(new Object[]{"Zoe", "139-0000-0099", 0L, 2L});
            cursor.addRow(new Object[]{"Office", "0571-8888888", 0L, 3L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query carries data; the write and type methods answer null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The same address book with a contact saved without a number. */
    public static class ContactsWithoutNumber extends Contacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cast holds because the parent always builds a MatrixCursor. The row without a
            // number is added last, after the three inherited rows.
            MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursor.addRow(new Object[]{"No Number", null, 0L, 4L});
            return cursor;
        }
    }
}
