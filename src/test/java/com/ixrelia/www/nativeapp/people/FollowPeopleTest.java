/*
 * Signs in one test user and exercises the follow controls on the find-friends list, a user's home
 * page, the introduce list, the ranking and the follow tab. Follow state is read from a button's
 * selected flag, or on the home page from the drawable's resource id. Unfollows go through a
 * confirmation dialog whose ok or cancel button the test taps. driver.run(1000, 0) is called after
 * each change, before another screen reads server data. Every test ends by unfollowing what it
 * followed, so the next test starts with the same server state.
 */
package com.ixrelia.www.nativeapp.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.HomeTabTest;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.FindFriendsActivity;
import com.ixrelia.www.nativeapp.activity.IntroduceActivity;
import com.ixrelia.www.nativeapp.activity.MasterRangeActivity;
import com.ixrelia.www.nativeapp.activity.UserCenterActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.beans.MasterRangeBean;
import com.ixrelia.www.nativeapp.beans.IntroduceFollowBean;
import com.ixrelia.www.nativeapp.fragment.FollowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Discovering and following people, signed in as erin (a user only these tests sign in as).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowPeopleTest {
    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void findFriendsFollowsAndConfirmedUnfollowShowsOnTheProfile() {
        driver.signIn("erin", "erin123");
        Activity find = driver.open(new Intent(driver.app, FindFriendsActivity.class));
        ListView list = ((PullToRefreshListView) find.findViewById(R.id.m_lv_frendship)).getRefreshableView();
        assertTrue(driver.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000));
        // Stays -1 unless user 1003 is among the rows. If several rows match, the last one wins.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof IntroduceFollowBean.ResponseBean.ListBean && ((IntroduceFollowBean.ResponseBean.ListBean) item).getUid() == 1003) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // followButton rebinds the row on each call, so every check sees the state after the
        // latest click.
        assertFalse(followButton(list, row).isSelected());
        followButton(list, row).performClick();
        assertTrue(followButton(list, row).isSelected());
        // Tapped again, it asks first: cancelled, she still follows.
        followButton(list, row).performClick();
        driver.dialog().findViewById(R.id.tv_cancel_follow_cancel).performClick();
        assertTrue(followButton(list, row).isSelected());
        driver.run(1000, 0);

        // The profile shows the follow the list made, and unfollows after the confirmation.
        Activity home = driver.open(new Intent(driver.app, UserHomePageActivity.class).putExtra("post_uid", "1003"));
        // The follow icon is read only after the profile's username has loaded, so it reflects the
        // follow made on the list.
        assertTrue(driver.until(() -> home.findViewById(R.id.m_iv_homepage_follow) != null
                && "Carol".equals(((TextView) home.findViewById(R.id.m_tv_username)).getText().toString()), 10000));
        ImageView button = home.findViewById(R.id.m_iv_homepage_follow);
        // On the home page, the image resource shows the state: cancel_follow_white while followed
        // and follow_white once unfollowed.
        assertEquals(R.mipmap.cancel_follow_white, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        Dialog confirm = driver.dialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_cancel_follow_ok).performClick();
        assertEquals(R.mipmap.follow_white, shadowOf(button.getDrawable()).getCreatedFromResId());
        driver.run(1000, 0);
    }

    @Test
    public void introduceFollowsAllAndTheConfirmedUnfollowAllBringsThemBack() {
        driver.signIn("erin", "erin123");
        // The main screen as the splash opens it for a user who agreed before; her centre counts
        // no follows, and tapping them offers people to follow.
        Activity main = HomeTabTest.openHome(driver);
        // Tab 2 of the bottom bar shows the user centre, whose care_num holds the follow count.
        AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTab(2);
        TextView follows = main.findViewById(R.id.care_num);
        assertTrue(driver.until(() -> "0".equals(follows.getText().toString()), 10000));
        // Empties the queue of started intents from the home screen, so the next
        // getNextStartedActivity returns only what the rl_care tap starts.
        while (shadowOf(driver.app).getNextStartedActivity() != null) {
            // screens the home tab opened
        }
        main.findViewById(R.id.rl_care).performClick();
        // The intent is kept so the introduce screen can be opened twice more from it later.
        Intent intent = shadowOf(driver.app).getNextStartedActivity();
        Activity introduce = driver.open(intent);
        assertTrue(introduce instanceof IntroduceActivity);
        ListView list = introduce.findViewById(R.id.m_lv_introduce_list);
        // Requires at least one row beyond one leading position and the footers. Row 1 is the row
        // the checks below read.
        assertTrue(driver.until(() -> list.getAdapter().getCount() > 1 + list.getFooterViewsCount(), 10000));
        List<Integer> users = uids(list);
        View all = introduce.findViewById(R.id.m_iv_all_follow);
        assertFalse(all.isSelected());
        // One tap on the all-follow button selects it and each row's button, with no dialog.
        all.performClick();
        assertTrue(all.isSelected());
        assertTrue(followButton(list, 1).isSelected());
        driver.run(1000, 0);

        // They are all followed now: the server recommends none of them more.
        Activity again = driver.open(intent);
        ListView others = again.findViewById(R.id.m_lv_introduce_list);
        // A fixed wait is used instead of until, because the condition checked is an absence,
        // which also holds before anything has loaded.
        driver.run(1500, 0);
        for (int uid : users) {
            assertFalse(uids(others).contains(uid));
        }

        // Unfollowing all asks first; confirmed, every row is unfollowed and recommended again.
        all.performClick();
        // This dialog comes from the second tap on the first introduce screen. all and list still
        // refer to that screen.
        driver.dialog().findViewById(R.id.tv_cancel_follow_ok).performClick();
        assertFalse(all.isSelected());
        assertFalse(followButton(list, 1).isSelected());
        driver.run(1000, 0);
        Activity third = driver.open(intent);
        ListView back = third.findViewById(R.id.m_lv_introduce_list);
        // containsAll lets the list hold other users too. The wait ends once every earlier user is
        // back.
        assertTrue(driver.until(() -> uids(back).containsAll(users), 10000));
        assertFalse(followButton(back, 1).isSelected());
    }

    @Test
    public void rankingFollowsAUserAndOpensTheOwnRowAsTheUserCentre() {
        driver.signIn("erin", "erin123");
        Activity ranking = driver.open(new Intent(driver.app, MasterRangeActivity.class));
        ListView list = ((PullToRefreshListView) ranking.findViewById(R.id.mlv_master)).getRefreshableView();
        // Both the signed-in user's row (1005) and user 1004's row must be listed.
        assertTrue(driver.until(() -> rowOf(list, 1005) >= 0 && rowOf(list, 1004) >= 0, 10000));
        // Each read calls getView again, so the state comes from the adapter's current data.
        View dave = list.getAdapter().getView(rowOf(list, 1004), null, list);
        assertFalse(dave.findViewById(R.id.m_iv_master_follow).isSelected());
        dave.findViewById(R.id.m_iv_master_follow).performClick();
        assertTrue(list.getAdapter().getView(rowOf(list, 1004), null, list).findViewById(R.id.m_iv_master_follow).isSelected());
        list.getAdapter().getView(rowOf(list, 1004), null, list).findViewById(R.id.m_iv_master_follow).performClick();
        // Unfollowing from the ranking also asks for confirmation first.
        driver.dialog().findViewById(R.id.tv_cancel_follow_ok).performClick();
        assertFalse(list.getAdapter().getView(rowOf(list, 1004), null, list).findViewById(R.id.m_iv_master_follow).isSelected());

        // Erin's own row has no follow button, and her avatar opens her own user centre.
        View own = list.getAdapter().getView(rowOf(list, 1005), null, list);
        assertEquals(View.GONE, own.findViewById(R.id.m_iv_master_follow).getVisibility());
        own.findViewById(R.id.m_iv_master_userhead).performClick();
        // Tapping one's own avatar opens UserCenterActivity. Another user's avatar opens
        // UserHomePageActivity with that uid as post_uid.
        assertEquals(UserCenterActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
        own = list.getAdapter().getView(rowOf(list, 1004), null, list);
        own.findViewById(R.id.m_iv_master_userhead).performClick();
        Intent other = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("1004", other.getStringExtra("post_uid"));
        driver.run(1000, 0);
    }

    @Test
    public void followTabRecommendsUntilAFollowAndThenShowsTheFeedWithTheRecommendedStrip() {
        driver.signIn("erin", "erin123");
        FragmentActivity main = (FragmentActivity) HomeTabTest.openHome(driver);
        // commitNow adds the fragment synchronously, so its views exist when the wait below
        // starts.
        FollowFragment follow = new FollowFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();

        // Nobody followed yet: the recommendations (3804); following Dave there.
        assertTrue(driver.until(() -> main.findViewById(R.id.m_lv_recommend_list) != null
                && rowOfUser(((PullToRefreshListView) main.findViewById(R.id.m_lv_recommend_list)).getRefreshableView(), 1004) >= 0, 10000));
        ListView recommended = ((PullToRefreshListView) main.findViewById(R.id.m_lv_recommend_list)).getRefreshableView();
        followButton(recommended, rowOfUser(recommended, 1004)).performClick();
        assertTrue(followButton(recommended, rowOfUser(recommended, 1004)).isSelected());
        driver.run(1000, 0);

        // Shown again, the tab has a followed user's post: the feed (3902) under the strip (3802).
        follow.onHiddenChanged(false);
        // Covers the reload started by onHiddenChanged(false): the recommendations become hidden
        // and the strip gets at least one column.
        assertTrue(driver.until(() -> !recommended.isShown() && main.findViewById(R.id.m_ll_user_img) != null
                && ((ViewGroup) main.findViewById(R.id.m_ll_user_img)).getChildCount() > 0, 10000));
        ViewGroup strip = main.findViewById(R.id.m_ll_user_img);
        // The first column is held across clicks, and the assertions show its views update in
        // place.
        View column = strip.getChildAt(0);
        assertFalse(column.findViewById(R.id.iv_follow).isSelected());
        column.findViewById(R.id.iv_follow).performClick();
        assertTrue(column.findViewById(R.id.iv_follow).isSelected());
        driver.run(1000, 0);
        column.findViewById(R.id.iv_follow).performClick();
        driver.dialog().findViewById(R.id.tv_cancel_follow_ok).performClick();
        assertFalse(column.findViewById(R.id.iv_follow).isSelected());
        driver.run(1000, 0);

        // Unfollows user 1004 through the recommendations list still held from above, so the test
        // ends following nobody.
        followButton(recommended, rowOfUser(recommended, 1004)).performClick();
        driver.dialog().findViewById(R.id.tv_cancel_follow_ok).performClick();
        driver.run(1000, 0);
    }

    @Test
    public void aSecondConfirmedUnfollowAllOfTheRecommendedStillUnfollowsThemAll() {
        driver.signIn("erin", "erin123");
        FragmentActivity main = (FragmentActivity) HomeTabTest.openHome(driver);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FollowFragment()).commitNow();
        assertTrue(driver.until(() -> main.findViewById(R.id.m_lv_recommend_list) != null
                && uids(((PullToRefreshListView) main.findViewById(R.id.m_lv_recommend_list)).getRefreshableView()).size() > 1, 10000));
        List<Integer> users = uids(((PullToRefreshListView) main.findViewById(R.id.m_lv_recommend_list)).getRefreshableView());
        View all = main.findViewById(R.id.m_iv_all_follow);
        // Runs follow-all followed by a confirmed unfollow-all twice. The second round checks that
        // unfollow-all still reaches every user after one full cycle.
        for (int round = 0; round < 2; round++) {
            all.performClick();
            driver.run(1000, 0);
            all.performClick();
            driver.dialog().findViewById(R.id.tv_cancel_follow_ok).performClick();
            driver.run(1000, 0);
        }

        // Followed by nobody, they are all recommended again.
        ListView again = driver.open(new Intent(driver.app, IntroduceActivity.class)).findViewById(R.id.m_lv_introduce_list);
        // A separate IntroduceActivity loads the server's recommendations, and every user from
        // before must reappear there.
        assertTrue(driver.until(() -> uids(again).containsAll(users), 10000));
    }

    /**
     * Returns the first row whose item is an IntroduceFollowBean entry with this uid, or -1. Other
     * item types are skipped.
     */
    private static int rowOfUser(ListView list, int uid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof IntroduceFollowBean.ResponseBean.ListBean && ((IntroduceFollowBean.ResponseBean.ListBean) item).getUid() == uid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Collects the uids of the IntroduceFollowBean rows in adapter order. An empty result means no
     * user rows are bound yet.
     */
    private static List<Integer> uids(ListView list) {
        List<Integer> uids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof IntroduceFollowBean.ResponseBean.ListBean) {
                uids.add(((IntroduceFollowBean.ResponseBean.ListBean) item).getUid());
            }
        }
        return uids;
    }

    /** The list row of the user, or -1. */
    private static int rowOf(ListView list, int uid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only MasterRangeBean entries match, so on an introduce list this always returns -1.
            if (item instanceof MasterRangeBean.ResponseEntity.ListEntity && ((MasterRangeBean.ResponseEntity.ListEntity) item).getUid() == uid) {
                return i;
            }
        }
        return -1;
    }

    /** The follow button of the list's row as the adapter binds it now. */
    private static View followButton(ListView list, int row) {
        // Passing no convertView asks the adapter for a newly bound row, so the state comes from
        // its data rather than from a view already on screen.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.m_iv_introduce_follow);
    }
}
