/*
 * Signs in as a reader, opens post 2001 of tag 31 through PostPage, and plays the page's side of
 * the bridge. Each test sends a handler message as a page button would, then checks the native
 * reaction: a dialog, a started activity, or the answer sent back under the message's callback id.
 * likers opens the like list through OLDetailLikeListViewClick, waits for its adapter, and
 * collects the user names before closing it, so the like and unlike can be checked in that list.
 * The comment tests type into the emoji keyboard and tap its send view, and expect the text box to
 * be empty once the answer is back. AppDriver.forgetProcess runs after each test.
 */
package com.ixrelia.www.nativeapp.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.PostUserListActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.beans.FansBean;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.dialog.ReportTypeDialog;
import com.ixrelia.www.nativeapp.dialog.ShareDialog;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.XhsEmoticonsKeyBoard;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Dave reads Alice's post 2001 (tag streetstyle) and uses what its page offers: share, like and
 * unlike, the likers, comment with a picture, reply, report, the author's profile, follow.
 */
@RunWith(RobolectricTestRunner.class)
public class PostPageTest {
    private static final int DAVE = 1004;
    /**
     * Author uid given to the page through load; the like messages also use it as commentUserId.
     */
    private static final int ALICE = 1001;
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        AppDriver.forgetProcess();
    }

    private PostPage openAlicesPost() throws Exception {
        driver.signIn("dave", "dave123");
        // load finishes the page and answers the app's OLUserInfoInsert hand-off with the author's
        // uid as postBbsUserId.
        return PostPage.openPost(driver, PostPage.openTag(driver, 31), 2001).load(ALICE);
    }

    private List<String> likers(PostPage page) throws Exception {
        page.send("OLDetailLikeListViewClick", null);
        // The like-list message must start an activity; follow returns it, and it must be a
        // PostUserListActivity.
        Activity list = driver.follow();
        assertTrue(list instanceof PostUserListActivity);
        RecyclerView rows = AppDriver.find(list.getWindow().getDecorView(), PullToRefreshRecycleView.class).getRefreshableView();
        BaseQuickAdapter<FansBean.ResponseEntity.ListEntity, ?> adapter = (BaseQuickAdapter<FansBean.ResponseEntity.ListEntity, ?>) rows.getAdapter();
        assertTrue(driver.until(() -> !adapter.getData().isEmpty(), 10000));
        List<String> names = new ArrayList<>();
        for (FansBean.ResponseEntity.ListEntity row : adapter.getData()) {
            names.add(row.getUname());
        }
        // Closing the list after reading it leaves the post page in front for the messages that
        // follow.
        list.finish();
        return names;
    }

    @Test
    public void likeFromThePageShowsInTheLikersAndIsTakenBack() throws Exception {
        PostPage page = openAlicesPost();

        String like = page.send("OLBBSLikeWithShowDetails", new JSONObject().put("value", "1").put("type", "1")
                .put("commentID", "2001").put("commentUserId", String.valueOf(ALICE)));
        // The like is answered with the string "0", and the reader's name must then be among the
        // likers.
        assertEquals("0", page.answer(like));
        assertTrue(likers(page).contains("Dave"));

        // The same comment and author with value 0 takes back the like that value 1 added above.
        String unlike = page.send("OLBBSLikeWithShowDetails", new JSONObject().put("value", "0").put("type", "1")
                .put("commentID", "2001").put("commentUserId", String.valueOf(ALICE)));
        assertEquals("0", page.answer(unlike));
        assertFalse(likers(page).contains("Dave"));
    }

    @Test
    public void shareButtonOpensTheShareChoices() throws Exception {
        PostPage page = openAlicesPost();

        page.send("OLShareWithDetails", new JSONObject().put("shareType", "1"));

        // The share choices open as a dialog right away; no answer is awaited here.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commentWithPictureReachesThePageAndReplyIsAnswered() throws Exception {
        PostPage page = openAlicesPost();
        XhsEmoticonsKeyBoard keyboard = page.activity.findViewById(R.id.mkeyboard_emoji);
        EditText text = keyboard.getEtChat();

        // The comment request is only answered after the send view is tapped, so its id is kept to
        // fetch that answer later.
        String ask = page.send("OLCommentWithShowDetails", null);
        // The emoji panel's grid answers touches only (a pressed icon is appended to the text).
        text.setText("Where is it from? ");
        // onIconPressed appends the emoji to the text already typed, so the expected content is
        // the sentence followed by the emoji.
        keyboard.onIconPressed("\uD83D\uDE00");
        File picture = new File(driver.app.getCacheDir(), "coat.png");
        // Writes a real 40x30 PNG to the cache, so the picker result points at an existing image
        // file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        keyboard.findViewById(R.id.m_iv_img_selector).performClick();
        // The image selector starts a picker for a result; its intent is answered with RESULT_OK
        // and a select_result list holding the one path, as a picker would answer.
        Intent picker = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        shadowOf(page.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        keyboard.findViewById(R.id.m_iv_comment_send).performClick();

        // responseData may come as a JSONObject or as its JSON text; String.valueOf turns either
        // into text before parsing.
        JSONObject comment = new JSONObject(String.valueOf(page.answer(ask)));
        assertEquals("Where is it from? \uD83D\uDE00", comment.getString("content"));
        // The comment goes out only once its picture is uploaded.
        assertEquals("", text.getText().toString());

        // The reply names the comment and its author; the answer must carry the typed text,
        // commentId 3001 as a number, and the replied-to name as cuname.
        String reply = page.send("OLReplyWithShowDetails", new JSONObject().put("commentUserName", "Bob")
                .put("commentId", "3001").put("commentUserId", "1002"));
        text.setText("From the market");
        keyboard.findViewById(R.id.m_iv_comment_send).performClick();
        JSONObject answer = new JSONObject(String.valueOf(page.answer(reply)));
        assertEquals("From the market", answer.getString("content"));
        assertEquals(3001, answer.getInt("commentId"));
        assertEquals("Bob", answer.getString("cuname"));
    }

    @Test
    public void replyIsAnsweredWhenThePageIsTouchedWhileItIsSent() throws Exception {
        PostPage page = openAlicesPost();
        XhsEmoticonsKeyBoard keyboard = page.activity.findViewById(R.id.mkeyboard_emoji);

        String reply = page.send("OLReplyWithShowDetails", new JSONObject().put("commentUserName", "Bob")
                .put("commentId", "3001").put("commentUserId", "1002"));
        keyboard.getEtChat().setText("From the market");
        keyboard.findViewById(R.id.m_iv_comment_send).performClick();
        // Before the server answers, a touch on the page closes the keyboard.
        page.web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

        // Even though the touch closed the keyboard in mid-send, the answer must still arrive with
        // the text, and the box must be cleared.
        JSONObject answer = new JSONObject(String.valueOf(page.answer(reply)));
        assertEquals("From the market", answer.getString("content"));
        assertEquals("", keyboard.getEtChat().getText().toString());
    }

    @Test
    public void reportOfACommentAsksTheReasonAndSendsIt() throws Exception {
        PostPage page = openAlicesPost();

        // The report message opens ReportTypeDialog at once; the page's answer waits until a
        // reason is picked.
        String report = page.send("OLBBSReportWithShowDetails", new JSONObject().put("commentID", "3001").put("type", "2"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReportTypeDialog);
        ((ViewGroup) dialog.findViewById(R.id.ll_report_types)).getChildAt(0).performClick();

        // Picking the first reason sends the report: the page then gets "0", the dialog is
        // dismissed, and a success toast is polled for.
        assertEquals("0", page.answer(report));
        assertFalse(dialog.isShowing());
        assertTrue(driver.until(() -> driver.app.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void authorsHeadOpensProfileAndFollowButtonFollowsAndUnfollows() throws Exception {
        PostPage page = openAlicesPost();

        page.send("OLDetailHeadImageClick", new JSONObject().put("detailUserId", String.valueOf(ALICE)));
        // The head tap must start UserHomePageActivity with the author's uid as the string extra
        // post_uid.
        Intent profile = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(ALICE), profile.getStringExtra("post_uid"));

        // Following (value 1) is answered with "0" without any dialog.
        assertEquals("0", page.answer(page.send("OLDetailAttentionBtnClick", new JSONObject().put("value", "1"))));
        // Unfollowing (value 0) is not answered until CancelFollowDialog is confirmed through its
        // OK view.
        String unfollow = page.send("OLDetailAttentionBtnClick", new JSONObject().put("value", "0"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CancelFollowDialog);
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_cancel_follow_ok).performClick();
        assertEquals("0", page.answer(unfollow));
    }
}
