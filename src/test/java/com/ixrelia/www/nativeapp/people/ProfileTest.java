/*
 * Walks through a user's profile after signing in. It opens the profile by intent with post_uid,
 * waits for the name and checks picture paging. It then follows and unfollows from the profile and
 * from the follow list, and opens the fans list, the follows list and the avatar. The first test's
 * steps depend on each other: the follow makes the fans list one row longer, and the final
 * unfollow brings the profile's fan count back to its starting value. The second test opens the
 * likers list directly and checks that paging stops after an empty page.
 */
package com.ixrelia.www.nativeapp.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.PhotoDetailsActivity;
import com.ixrelia.www.nativeapp.activity.PostUserListActivity;
import com.ixrelia.www.nativeapp.activity.UserCenterActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.beans.FansBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A user's profile (3607, 3608), its follow button and its lists of fans, follows (3605, 3606)
 * and likers (3602), signed in as erin (a user only these tests sign in as).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * JUnit creates a fresh instance for each test, so the driver is never shared between tests.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void profileShowsTheUserFollowsAndOpensFansFollowsAndThePicture() {
        // Signing in first means the follow buttons and the own-row check use this account.
        driver.signIn("erin", "erin123");
        Activity home = openProfile("1001", "Alice");
        // The fan count is read before following so it can be compared twice: fans + 1 in the
        // list, and fans again after unfollowing.
        int fans = Integer.parseInt(text(home, R.id.m_tv_fans_count));
        RecyclerView pictures = ((PullToRefreshRecycleView) home.findViewById(R.id.m_rv_homepage)).getRefreshableView();
        assertTrue(driver.until(() -> pictures.getAdapter().getItemCount() > 1, 10000));
        // Pulling up asks for the next page of pictures (3608): past the last one, the grid keeps them.
        int shown = pictures.getAdapter().getItemCount();
        ((UserHomePageActivity) home).onRefresh(home.findViewById(R.id.m_rv_homepage));
        driver.run(1000, 0);
        assertEquals(shown, pictures.getAdapter().getItemCount());

        ImageView follow = home.findViewById(R.id.m_iv_homepage_follow);
        follow.performClick();
        // The icon switches to the cancel-follow image right on the click, before the request
        // completes.
        assertEquals(R.mipmap.cancel_follow_white, shadowOf(follow.getDrawable()).getCreatedFromResId());
        // Lets the follow request complete before the fans list is loaded, so the new fan is in
        // it.
        driver.run(1000, 0);

        // The fans list holds the new fan; her own row has no follow button and opens her own centre.
        home.findViewById(R.id.m_ll_fans_group).performClick();
        Activity fansList = driver.follow();
        assertTrue(fansList instanceof PostUserListActivity);
        assertEquals("粉丝列表", text(fansList, R.id.mtv_title_center));
        RecyclerView rows = ((PullToRefreshRecycleView) fansList.findViewById(R.id.mlv_follow)).getRefreshableView();
        assertTrue(driver.until(() -> users(fansList).size() == fans + 1, 10000));
        int own = -1;
        for (int i = 0; i < users(fansList).size(); i++) {
            // Finds the row with uid 1005, the row the test treats as the signed-in account's own.
            // own stays -1 when no row has that uid, and the last match wins.
            own = users(fansList).get(i).getUid() == 1005 ? i : own;
        }
        assertTrue(own >= 0);
        // The rows have to be laid out before findViewByPosition can return the own row.
        layOut(rows);
        View ownRow = rows.getLayoutManager().findViewByPosition(own);
        assertEquals(View.GONE, ownRow.findViewById(R.id.im_care).getVisibility());
        ownRow.findViewById(R.id.iv_fanicon).performClick();
        // getNextStartedActivity takes the next queued intent, so this checks what the avatar tap
        // started.
        assertEquals(UserCenterActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());

        // The follows list has as many rows as the profile counts.
        int follows = Integer.parseInt(text(home, R.id.m_tv_follow_count));
        home.findViewById(R.id.m_ll_follow_group).performClick();
        Activity followList = driver.follow();
        assertEquals("好友列表", text(followList, R.id.mtv_title_center));
        assertTrue(driver.until(() -> users(followList).size() == follows, 10000));
        // Its rows follow and, once confirmed, unfollow (3609).
        RecyclerView followRows = ((PullToRefreshRecycleView) followList.findViewById(R.id.mlv_follow)).getRefreshableView();
        layOut(followRows);
        assertEquals(0, users(followList).get(0).getIsFollow());
        followRows.getLayoutManager().findViewByPosition(0).findViewById(R.id.im_care).performClick();
        // isFollow changes in the adapter data at once, while the success toast comes later.
        assertEquals(1, users(followList).get(0).getIsFollow());
        assertTrue(driver.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Laid out again so that position 0's view is bound to the updated data before the second
        // click.
        layOut(followRows);
        followRows.getLayoutManager().findViewByPosition(0).findViewById(R.id.im_care).performClick();
        // Unfollowing from the list also needs the dialog's OK.
        driver.dialog().findViewById(R.id.tv_cancel_follow_ok).performClick();
        assertEquals(0, users(followList).get(0).getIsFollow());
        assertTrue(driver.until(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // The avatar opens full screen.
        home.findViewById(R.id.miv_usercenter_usericon).performClick();
        Activity photo = driver.follow();
        assertTrue(photo instanceof PhotoDetailsActivity);
        // The indicator reads "1/1" because the avatar is shown as a single picture.
        assertEquals("1/1", text(photo, R.id.m_tv_photo_indicator));

        // Unfollowing asks first; afterwards the profile counts her out again.
        follow.performClick();
        driver.dialog().findViewById(R.id.tv_cancel_follow_ok).performClick();
        // The icon switches back as soon as OK is pressed.
        assertEquals(R.mipmap.follow_white, shadowOf(follow.getDrawable()).getCreatedFromResId());
        driver.run(1000, 0);
        // Reopening the profile loads its counts again, instead of trusting the screen that was
        // just changed.
        Activity again = openProfile("1001", "Alice");
        assertEquals(fans, Integer.parseInt(text(again, R.id.m_tv_fans_count)));
        assertEquals(R.mipmap.follow_white, shadowOf(((ImageView) again.findViewById(R.id.m_iv_homepage_follow)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likersListStopsAtTheLastPage() {
        driver.signIn("erin", "erin123");
        // userlist_type "2" opens the likers list, as the title assertion confirms, here for post
        // 2004.
        Intent intent = new Intent(driver.app, PostUserListActivity.class).putExtra("post_uid", "2004").putExtra("userlist_type", "2");
        PostUserListActivity likers = (PostUserListActivity) driver.open(intent);
        assertEquals("赞过的用户", text(likers, R.id.mtv_title_center));
        assertTrue(driver.until(() -> !users(likers).isEmpty(), 10000));
        int rows = users(likers).size();
        assertTrue(rows < 10);

        // Showing the end of the list asks for page 2; it is empty, so the rows stay and no
        // further page is asked for.
        RecyclerView list = ((PullToRefreshRecycleView) likers.findViewById(R.id.mlv_follow)).getRefreshableView();
        layOut(list);
        // Laying the list out brings its last row on screen, which asks for page 2. The test reads
        // the page field directly.
        assertTrue(driver.until(() -> likers.page == 2, 5000));
        driver.run(1000, 0);
        layOut(list);
        // A second layout after the empty page must not ask for another page, so page stays at 2.
        driver.run(1000, 0);
        assertEquals(2, likers.page);
        assertEquals(rows, users(likers).size());
    }

    private static void layOut(RecyclerView list) {
        // Gives the list the same fixed 1080x1920 size that FriendsTest.row uses. Without a
        // layout, findViewByPosition has no views to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private Activity openProfile(String uid, String name) {
        Activity home = driver.open(new Intent(driver.app, UserHomePageActivity.class).putExtra("post_uid", uid));
        // The null check comes first because text() would throw when the name view is missing.
        assertTrue(driver.until(() -> home.findViewById(R.id.m_tv_username) != null && name.equals(text(home, R.id.m_tv_username)), 10000));
        return home;
    }

    @SuppressWarnings("unchecked")
    private static List<FansBean.ResponseEntity.ListEntity> users(Activity list) {
        // Reads the adapter through the activity's mAdapter field, with the same unchecked cast to
        // the row type.
        return ((PostUserListActivity) list).mAdapter.getData();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
