/*
 * Shows a scrolling feed of community posts and handles what a user does to each row: like, follow
 * or unfollow, comment, share, open, report or delete. Taps on a row's child views go through
 * childOnClick, which either hands the tap to the subclass through distributeClickEvent or opens a
 * page, a dialog or a server action. Most actions change the row's bean first and then redraw the
 * whole adapter. Server results come back through onSuccess and onError, and EventBus events
 * reload the list or patch like and comment state. One floating report icon serves all rows:
 * showReport places it and records reportPos, and a later tap on the icon reads that index.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.MainActivity;
import com.ixrelia.www.nativeapp.activity.PostUserListActivity;
import com.ixrelia.www.nativeapp.activity.UserCenterActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.beans.CommunityCommentResult;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.dialog.ReportTypeDialog;
import com.ixrelia.www.nativeapp.dialog.ShareDialog;
import com.ixrelia.www.nativeapp.extraslib.floatActionbar.FloatingActionButton;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.http.action.DelPostAction;
import com.ixrelia.www.nativeapp.http.action.FollowAction;
import com.ixrelia.www.nativeapp.http.action.IAction;
import com.ixrelia.www.nativeapp.http.action.LikeAction;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.utils.WindowUtils;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.XhsEmoticonsKeyBoard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are IndexEntity beans. The fragment is its own listener for the keyboard's send and reset
 * callbacks, for action results, and for clicks on the fab and the report icon.
 */
public abstract class BasePostListFragment extends BaseRecyclerFragment<CommunityListBean.ResponseEntity.IndexEntity> implements MainActivity.MyTouchListener, XhsEmoticonsKeyBoard.OnSendCommentListener, XhsEmoticonsKeyBoard.OnResetListener, IAction.onActionResult, View.OnClickListener {

    /**
     * Created in initUI. Every like tap sends its request through this one instance, with this
     * fragment as the result listener.
     */
    protected IAction likeAction;
    /**
     * Adapter index of the row whose more button was last tapped. showReport sets it and onClick
     * reads it when the report icon is tapped.
     */
    private int reportPos = 0;
    /**
     * The four view fields below are filled by BasePostListFragment_ViewBinding and set back to
     * null on unbind.
     */
    PullToRefreshRecycleView mlvCommunity;
    FloatingActionButton fab;
    XhsEmoticonsKeyBoard mEmojiKeyboard;
    ImageView mIvCommunityReport;


    @Override
    protected PullToRefreshRecycleView getRecycleView() {
        return mlvCommunity;
    }


    /**
     * Wires the listeners after super.initUI, because mRcycler and mAdapter are used right after
     * it. The cast at the end means the host activity must be a MainActivity, or a
     * ClassCastException is thrown.
     */
    @Override
    public void initUI(View v) {
        super.initUI(v);
        likeAction = new LikeAction(mContext);
        mRcycler.getRefreshableView().addOnScrollListener(onScrollListener);
        mAdapter.setOnItemChildClickListener(childOnClick);
        initToolBar();
        // The fab starts hidden, and the scroll listener shows it once the list is scrolled past
        // its second position.
        fab.hide();
        fab.setOnClickListener(this);
        mIvCommunityReport.setOnClickListener(this);
        ((MainActivity) getActivity()).registerMyTouchListener(this);
    }


    /**
     * Touch hook registered with MainActivity. While the report icon is shown, a touch inside it
     * returns false and leaves it up, and any other touch hides it and returns true. Otherwise the
     * touch is passed on to the emoji keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIvCommunityReport.isShown()) {
            if (WindowUtils.isViewOntouch(ev, mIvCommunityReport))
                return false;
            mIvCommunityReport.setVisibility(View.GONE);
            return true;
        }

        return mEmojiKeyboard.onWindowTouch(ev);
    }

    /**
     * The keyboard and the floating report icon are closed whether the fragment is being hidden or
     * shown, so neither stays open across the switch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        mEmojiKeyboard.hide();
        mIvCommunityReport.setVisibility(View.GONE);
        super.onHiddenChanged(hidden);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the keyboard's image-pick request is handled here. The picked items come back as
        // the "select_result" string list and are passed to the keyboard.
        if (requestCode == XhsEmoticonsKeyBoard.ImgSeleRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> result = data.getStringArrayListExtra("select_result");
                mEmojiKeyboard.setImgSelecedData(result);
            }
        }
    }



    /**
     * A source code of 1 or 2 reloads the list from page 1. Code 9 copies a like state into the
     * matching row. Code 11 clears the hidden flag of the post whose int "id" is in the bundle.
     * Other codes are ignored.
     */
    @Subscribe
    public void onEvent(EventBusC event) {
        switch (event.getFrom()) {
            case 1:
            case 2:
                page = 1;
                initData();
                break;
            case 9:
                updateLikeData(event);
                break;
            case 11:
                unLockComment(event.getBundle().getInt("id", 0));
                break;
        }
    }

    /**
     * Called by the keyboard after a comment is posted. A new comment with the returned content
     * and name goes to the head of the target's list, and the count goes up by one, for example
     * from 4 to 5. The hidden flag is cleared, which also lets the comment group be tapped again
     * in childOnClick.
     */
    @Override
    public void onSend(CommunityCommentResult.ResponseBean.InfoBean data, CommunityListBean.ResponseEntity.IndexEntity target) {

        CommunityListBean.ResponseEntity.IndexEntity.CommentListEntity comment = new CommunityListBean.ResponseEntity.IndexEntity.CommentListEntity();
        comment.setContent(data.getContent());
        comment.setUname(data.getUname());
        target.getCommentList().add(0, comment);
        target.setCommentCount(target.getCommentCount() + 1);
        if (target.getIsHidden() != 0) {
            target.setIsHidden(0);
        }
        mAdapter.notifyDataSetChanged();
        mEmojiKeyboard.hide();
    }

    /**
     * Undoes the interceptSizeChanged(true) that showToolBar set when the keyboard opened.
     */
    @Override
    public void onKeyboardReset() {
        mlvCommunity.interceptSizeChanged(false);
    }

    /**
     * Stops at the first row whose int id matches. An id that matches no row leaves the list
     * unchanged.
     */
    private void unLockComment(int target) {
        for (CommunityListBean.ResponseEntity.IndexEntity entity : mAdapter.getData()) {
            if (entity.getId() == target) {
                entity.setIsHidden(0);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The bundle holds the id as a string, so each row id is turned into a string before
     * comparing. A like_action of "1" marks the row liked, and any other value, null included,
     * marks it unliked.
     */
    private void updateLikeData(EventBusC event) {
        Bundle bundle = event.getBundle();
        String id = bundle.getString("id");
        String like = bundle.getString("like_action");
        for (CommunityListBean.ResponseEntity.IndexEntity entity : mAdapter.getData()) {
            if (String.valueOf(entity.getId()).equals(id)) {
                if ("1".equals(like)) {
                    entity.setIsLike(1);
                } else {
                    entity.setIsLike(0);
                }
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Attaches the keyboard to this fragment and starts it hidden. Sends and resets then call back
     * into onSend and onKeyboardReset.
     */
    private void initToolBar() {
        mEmojiKeyboard.attch(this);
        mEmojiKeyboard.hide();
        mEmojiKeyboard.setOnSendCommentListener(this);
        mEmojiKeyboard.setOnResetListener(this);
    }

    @Override
    public void onClick(View view) {
        // The fab scrolls back to the top. The report icon hides itself and then, using the row
        // saved by showReport, offers delete for the user's own post and the report-type dialog
        // for anyone else's.
        switch (view.getId()) {
            case R.id.fab:
                mlvCommunity.getRefreshableView().smoothScrollToPosition(0);
                break;
            case R.id.m_iv_community_report:
                mIvCommunityReport.setVisibility(View.GONE);
                if (mAdapter.getData().get(reportPos).isSelf()) {
                    showDelDialog(reportPos);
                } else {
                    showReportTypeDialog(mAdapter.getData().get(reportPos));
                }
                break;
        }
    }


    /**
     * Opens the comment keyboard for a post only after the login check passes. List size changes
     * are intercepted while the keyboard is open, until onKeyboardReset turns that off.
     */
    private void showToolBar(CommunityListBean.ResponseEntity.IndexEntity target) {
        if (!LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST))
            return;
        mEmojiKeyboard.show();
        mEmojiKeyboard.setData(target);
        mlvCommunity.interceptSizeChanged(true);
    }


    /**
     * The delete request carries the post id and the row position. The row is not removed here;
     * onSuccess removes the row at the returned position when the action code is 2.
     */
    private void showDelDialog(final int position) {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定删除吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DelPostAction action = new DelPostAction(mContext);
                        action.doAction(BasePostListFragment.this, new String[]{String.valueOf(mAdapter.getData().get(position).getId())}, position);
                    }
                }).show();
    }


    /**
     * Removes rows whose id, turned into a string, equals postId. It is protected so subclasses
     * can drop a post by its id.
     */
    protected void delPost(String postId) {
        for (int k = 0; k < mAdapter.getData().size(); k++) {
            if (String.valueOf(mAdapter.getData().get(k).getId()).equals(postId)) {
                mAdapter.getData().remove(k);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shared result callback for the like and delete actions that are started with this fragment
     * as their listener. Only action code 2 changes the list, by removing the row at the returned
     * position; other codes are ignored.
     */
    @Override
    public void onSuccess(int position, int action) {
        if (action == 2) {
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int position, int action) {

    }


    /**
     * Action 1 follows and 2 unfollows. The follow flag is set before the call; a failure puts it
     * back.
     */
    public void followUser(int position, final int action, int userId) {
        // The bean is captured now, so the error handler reverts this same post even if rows move
        // later. The action is sent as the only string parameter and the user id as a one-item
        // list. Success needs no work, because the caller has already set the flag.
        final CommunityListBean.ResponseEntity.IndexEntity target = mAdapter.getData().get(position);
        List<Integer> list = new ArrayList<>();
        list.add(userId);
        new FollowAction(mContext).doAction(new IAction.onActionResult() {
            @Override
            public void onError(int position, int code) {
                target.setIsFollow(action == 1 ? 0 : 1);
                mAdapter.notifyDataSetChanged();
                ToastUtil.showToast(mContext, action == 1 ? "关注失败" : "取消关注失败");
            }

            @Override
            public void onSuccess(int position, int action) {

            }
        }, new String[]{String.valueOf(action)}, list, position);
    }

    /**
     * Unfollowing is confirmed in a dialog first. On confirm, the flag is cleared and the list
     * redrawn before followUser sends action 2, and a failure sets the flag back to 1.
     */
    public void showCancelFollow(final int position, final int userId) {
        CancelFollowDialog cancelFollowDialog = new CancelFollowDialog(mContext, "确定不再关注此人?");
        cancelFollowDialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {

            @Override
            public void doCancelFollow() {
                mAdapter.getData().get(position).setIsFollow(0);
                mAdapter.notifyDataSetChanged();
                followUser(position, 2, userId);
            }
        });
        cancelFollowDialog.show();

    }

    /**
     * Dragging the list closes an open comment keyboard. Scrolling shows the fab while the first
     * visible position is above 1 and hides it otherwise.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                    && mEmojiKeyboard.isToolShown()) {
                mEmojiKeyboard.hide();
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // For example, a first visible position of 2 shows the fab, while 0 or 1 hides it. A
            // fab left GONE is made VISIBLE before show is called.
            if (firstVisibleItemPosition > 1) {
                if (fab.getVisibility() == View.GONE)
                    fab.setVisibility(View.VISIBLE);
                fab.show();
            } else {
                fab.hide();
            }
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener childOnClick = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            CommunityListBean.ResponseEntity.IndexEntity target = mAdapter.getData().get(position);
            // Taps on the resend and send-error icons, and taps on any row whose state is not 0,
            // go to the subclass and skip the cases below.
            if (view.getId() == R.id.m_iv_resend || view.getId() == R.id.m_iv_send_error_icon || target.getState() != 0) {
                distributeClickEvent(view, position);
                return;
            }
            switch (view.getId()) {
                case R.id.textneirong:
                case R.id.m_iv_post_ad:
                    toAdPage(target);
                    break;
                case R.id.m_ll_community_body:
                    toPostWeb(target);
                    break;
                case R.id.mll_community_like_group:
                    ToNextUtil.toAty(mContext, PostUserListActivity.class,
                            new String[]{"post_uid", String.valueOf(target.getId())},
                            new String[]{"userlist_type", "2"});
                    break;
                case R.id.mll_community_comment_group:
                    // Tapping a comment group does nothing while isHidden is 1.
                    if (target.getIsHidden() == 1) {
                        break;
                    }
                    toPostWeb(target);
                    break;
                case R.id.miv_community_share:
                    // Uses the first image as the share picture, or an empty url when the post
                    // has no image.
                    new ShareDialog(mContext).setShareData(target.getContent(), target.getDesc(), target.getShare(), firstImgUrl(target), target.getShare_img_url(), true).show();
                    break;
                case R.id.miv_community_like:
                    likeAction(view, position);
                    break;
                case R.id.miv_community_more:
                    showReport(view, position);
                    break;
                case R.id.miv_community_usericon:
                    toUserHome(target);
                    break;
                // Following needs login. A user who is already followed gets the unfollow confirm
                // dialog. A user who is not yet followed is marked followed at once, and
                // followUser then sends action 1.
                case R.id.m_iv_community_follow:
                    if (!LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST))
                        return;
                    if (mAdapter.getData().get(position).getIsFollow() == 1) {
                        //已关注，要取消关注
                        showCancelFollow(position, target.getUid());
                    } else {
                        target.setIsFollow(1);
                        mAdapter.notifyDataSetChanged();
                        followUser(position, 1, target.getUid());
                    }
                    break;

            }
        }
    };

    /**
     * isClicked is read for the ad page before it is set, so the first open passes false and later
     * opens pass true.
     */
    private void toAdPage(CommunityListBean.ResponseEntity.IndexEntity target) {
        ToNextUtil.startADActivity(mContext, target.getUrl(),
                target.getContent() , target.getShare(),
                firstImgUrl(target),
                target.getClickUrl(),
                target.isClicked(),
                String.valueOf(target.getType()),
                target.getDeep_link_url(),
                target.getReferer(),
                target.getAppDeepLink());
        target.setClicked(true);
    }

    /**
     * Compares the post author's uid with the current user's. The user's own post opens the user
     * center; any other opens that author's home page with post_uid.
     */
    private void toUserHome(CommunityListBean.ResponseEntity.IndexEntity target) {
        if (target.getUid() == PhoneInfo.getInstance().getUid(mContext)) {
            ToNextUtil.toAty(mContext, UserCenterActivity.class);
        } else {
            ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[]{"post_uid", String.valueOf(target.getUid())});
        }
    }

    /**
     * Requires login. The request is built from the like state before the tap: the fourth
     * parameter is "1" when the post is not yet liked and "2" when it is. The row is then flipped
     * locally without waiting for the result.
     */
    private void likeAction(View view, int position) {
        if (!LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST))
            return;
        CommunityListBean.ResponseEntity.IndexEntity target = mAdapter.getData().get(position);
        likeAction.doAction(BasePostListFragment.this, new String[]{String.valueOf(target.getUid()), String.valueOf(target.getId()), "1", target.getIsLike() == 0 ? "1" : "2", String.valueOf(target.getId())}, position);
        // For example, with isLike 0, "1" was sent, the flag becomes 1, and the current user's uid
        // and avatar go to the head of the like list. With isLike 1, the flag is cleared and the
        // user's entries are taken out of the like list.
        if (target.getIsLike() == 0) {
            target.setIsLike(1);
            CommunityListBean.ResponseEntity.IndexEntity.LikeListEntity likeListEntity = new CommunityListBean.ResponseEntity.IndexEntity.LikeListEntity();
            likeListEntity.setUid(PhoneInfo.getInstance().getUid(mContext));
            likeListEntity.setAvatar(PhoneInfo.getInstance().getUserIcon(mContext));
            target.getLikeList().add(0, likeListEntity);
        } else {
            target.setIsLike(0);
            for (int i = 0; i < target.getLikeList().size(); i++) {
                if (target.getLikeList().get(i).getUid() == PhoneInfo.getInstance().getUid(mContext)) {
                    target.getLikeList().remove(i);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Opens the post page with its url, share data, id and a "community" type.
     */
    private void toPostWeb(CommunityListBean.ResponseEntity.IndexEntity target) {
        // The share picture is the post's first image, or empty when it has none.
        ToNextUtil.toAty(mContext, CommunityWebActivity.class,
                new String[]{"url", target.getUrl()},
                new String[]{"sharecontent", target.getDesc()},
                new String[]{"shareimg", firstImgUrl(target)},
                new String[]{"shareurl", target.getShare()},
                new String[]{"share_wechat_img", target.getShare_img_url()},
                new String[]{"id", target.getId() + ""},
                new String[]{"type", "community"});
    }

    /**
     * Used by toAdPage, toPostWeb and the share case, and open to subclasses.
     */
    protected String firstImgUrl(CommunityListBean.ResponseEntity.IndexEntity target) {
        if (target.getImg() == null || target.getImg().isEmpty())
            return "";
        return target.getImg().get(0).getUrl();
    }

    /**
     * Receives the row taps that childOnClick does not handle itself: resend and send-error icons,
     * and rows with a non-zero state.
     */
    protected abstract void distributeClickEvent(View view, int position);

    @Override
    protected abstract View getHeadView();


    /**
     * Places the icon from the tapped view's screen location, moved left by dimen x26 and up by
     * dimen x130 plus the status bar height. This happens only while the fragment is visible. Own
     * posts get the delete icon and others get the report icon.
     */
    private void showReport(View view, int position) {
        CommunityListBean.ResponseEntity.IndexEntity target = mAdapter.getData().get(position);
        reportPos = position;
        final int x, y;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        if (isVisible()) {
            mIvCommunityReport.setX(x - mContext.getResources().getDimension(R.dimen.x26));
            mIvCommunityReport.setY(y - mContext.getResources().getDimension(R.dimen.x130) - WindowUtils.getStatusBarHeight(mContext));
            mIvCommunityReport.setImageResource(target.isSelf() ? R.mipmap.post_del_icon : R.mipmap.report_icon);
            mIvCommunityReport.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Choosing a report type sends the report and closes both the dialog and the floating icon.
     * Cancel closes only the dialog.
     */
    private void showReportTypeDialog(final CommunityListBean.ResponseEntity.IndexEntity entity) {
        final ReportTypeDialog reportTypeDialog = new ReportTypeDialog(mContext);
        reportTypeDialog.setMyOnClickListener(new ReportTypeDialog.MyOnClickListener() {
            @Override
            public void doReport(int type) {
                report(entity, type);
                reportTypeDialog.dismiss();
                mIvCommunityReport.setVisibility(View.GONE);
            }

            @Override
            public void doCancel() {
                reportTypeDialog.dismiss();
            }

            @Override
            public void doDismiss() {

            }
        });
        reportTypeDialog.show();
    }

    /**
     * The getParams3506 string for this post is sent Base64-encoded without line wraps, together
     * with a sign that HttpUtil.doEncrypt computes over the same plain string. Only a body with
     * status code "2000" shows the success toast. An empty body, any other code or a network
     * failure shows the error toast.
     */
    private void report(CommunityListBean.ResponseEntity.IndexEntity entity, int type) {
        String params3506 = UrlsHolder.getInstance().getParams3506(mContext, entity.getId(), 1, type);

        String encodedString = Base64.encodeToString(params3506.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(params3506);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getActionResult(encodedString, sign).enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, Response<ActionResult> response) {
                if (response.body() != null && response.body().get_Status().get_Code().equals("2000")) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.report_success));
                } else {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.report_error));
                }
            }

            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.report_error));
            }
        });
    }

}
