/*
 * Signs in, adds PostListFragment to the main activity, waits for the fragment's adapter to fill,
 * and then simulates taps on the "more" button of two rows: the first post with uid 1003 and the
 * first post with any other uid. After each tap it clicks the activity's report view and checks
 * the dialog that appears. The 1003 row must get a delete confirmation, and the other row must get
 * a ReportTypeDialog. AppDriver.forgetProcess runs after each test.
 */
package com.ixrelia.www.nativeapp.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.dialog.ReportTypeDialog;
import com.ixrelia.www.nativeapp.fragment.PostListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The community feed (3901), which nothing in the app opens now (it is shown here on the main
 * screen, which it needs): its "more" button offers delete on your own post and report on others'.
 */
@RunWith(RobolectricTestRunner.class)
public class PostFeedTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        AppDriver.forgetProcess();
    }

    @Test
    public void moreOffersDeleteOnOwnPostAndReportOnOthers() {
        driver.signIn("carol", "carol123");
        Activity main = driver.toMain();
        PostListFragment feed = new PostListFragment();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // The list is the RecyclerView wrapped inside the fragment's PullToRefreshRecycleView.
        RecyclerView list = AppDriver.find(feed.getView(), PullToRefreshRecycleView.class).getRefreshableView();
        BaseQuickAdapter<CommunityListBean.ResponseEntity.IndexEntity, BaseViewHolder> adapter =
                (BaseQuickAdapter<CommunityListBean.ResponseEntity.IndexEntity, BaseViewHolder>) list.getAdapter();
        // The feed fills asynchronously, so this polls until the adapter holds at least one post.
        assertTrue(driver.until(() -> !adapter.getData().isEmpty(), 10000));
        List<CommunityListBean.ResponseEntity.IndexEntity> posts = adapter.getData();
        int own = 0;
        // Scans for the first post with uid 1003; if no such post is loaded, get throws
        // IndexOutOfBoundsException.
        while (posts.get(own).getUid() != 1003) {
            own++;
        }
        int other = 0;
        // Likewise finds the first post whose uid is not 1003.
        while (posts.get(other).getUid() == 1003) {
            other++;
        }
        // The report view belongs to the main activity, not to a row; the row's more button makes
        // it visible and sets what it does.
        View report = main.findViewById(R.id.m_iv_community_report);

        tapMore(list, adapter, own);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        // The own post gets an AlertDialog that asks to confirm deletion; dismissing it makes the
        // next dialog the latest one.
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除吗?", shadowOf(confirm).getMessage().toString());
        confirm.dismiss();

        tapMore(list, adapter, other);
        report.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReportTypeDialog && dialog.isShowing());
    }

    /** The row's "more" button, as the list reports a tap on it. */
    private void tapMore(RecyclerView list, BaseQuickAdapter<CommunityListBean.ResponseEntity.IndexEntity, BaseViewHolder> adapter, int index) {
        // Adapter positions count header views first, so the data index is shifted; with one
        // header, post 0 is adapter position 1.
        int position = index + adapter.getHeaderLayoutCount();
        // The row is created and bound directly rather than found on screen, so its more view
        // exists whatever the list has laid out.
        BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        // Calls the adapter's child-click listener as a tap would, and passes the data index
        // rather than the adapter position.
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, row.getView(R.id.miv_community_more), index);
    }
}
