/*
 * Shows one user's friend, follower or liker list, chosen by the post_uid and userlist_type
 * extras, on top of the paging and refresh handled by BaseRecyclerActivity. initUI reads the
 * extras and sets the title. requestList maps the list type to a request whose parameters are sent
 * both Base64-encoded and encrypted, and the parsed list goes to onComplete. Row taps open the
 * user's page or toggle following; the row changes at once, and followUser reverts it only if
 * FollowAction reports an error.
 */
package com.ixrelia.www.nativeapp.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseRecyclerActivity;
import com.ixrelia.www.nativeapp.adapter.PostUserListAdapter;
import com.ixrelia.www.nativeapp.beans.FansBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.http.action.FollowAction;
import com.ixrelia.www.nativeapp.http.action.IAction;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户列表界面
 */

public class PostUserListActivity extends BaseRecyclerActivity<FansBean.ResponseEntity.ListEntity> {
    /**
     * Bound by PostUserListActivity_ViewBinding and handed to the base class through
     * getRecycleView.
     */
    PullToRefreshRecycleView mlvFollow;
    MTypefaceTextView mtvTitleCenter;

    /**
     * Id of the user whose list is shown, from the post_uid extra; compared with the logged-in uid
     * to decide whether the list is the viewer's own.
     */
    private String uid;
    /**
     * "0" is friends, "1" followers and "2" users who liked; this value drives the title, the
     * empty view and the request.
     */
    private String listType;

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.iv_fanicon:
                    // 跳转到用户中心
                    if (mAdapter.getData().get(position).getUid() == PhoneInfo.getInstance().getUid(mContext)) {
                        ToNextUtil.toAty(mContext, UserCenterActivity.class);
                    } else {
                        ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[][]{{"post_uid", mAdapter.getData().get(position).getUid() + ""}});
                    }
                    break;
                case R.id.im_care:
                    // If the login check fails, the tap does nothing and the follow state stays as
                    // it is.
                    if (!LoginUtils.cheacklog(mContext, true, 1)) {
                        return;
                    }
                    if (mAdapter.getData().get(position).getIsFollow() == 1) {
                        // 取消关注弹窗
                        showCancelFollow(position);
                    } else {
                        // 关注
                        mAdapter.getData().get(position).setIsFollow(1);
                        mAdapter.notifyDataSetChanged();
                        followUser(position, 1, mAdapter.getData().get(position).getUid());
                    }
                    break;
            }
        }
    };

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_follow, null);
    }

    @Override
    public void initData() {
        requestList();
    }

    @Override
    public void initUI() {
        // Both extras are read before initTitle and super.initUI because initTitle switches on
        // listType.
        uid = getIntent().getStringExtra("post_uid");
        listType = getIntent().getStringExtra("userlist_type");
        initTitle();
        super.initUI();
        // Registered after super.initUI because the listener reads mAdapter.
        mAdapter.setOnItemChildClickListener(itemChildClickListener);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    private void initTitle() {
        // Any listType other than "0", "1" or "2" keeps this default title.
        String titl = "好友列表";
        switch (listType) {
            case "0":
                titl = "好友列表";
                break;
            case "1":
                titl = "粉丝列表";
                break;
            case "2":
                titl = "赞过的用户";
                break;
        }
        mtvTitleCenter.setText(titl);
    }

    @Override
    protected int getErrorViewId() {
        switch (listType) {
            case "0":
                return R.layout.empty_view_userlist;
            case "1":
                return R.layout.empty_view_userlist;
            case "2":
                // Only the liker list uses the community empty view; every other type falls back
                // to the user-list one.
                return R.layout.community_empty_view;
        }
        return R.layout.empty_view_userlist;
    }

    /**
     * type 1 follows and 2 unfollows; uid is sent as the single element of a list, and position is
     * passed on to FollowAction.
     */
    private void followUser(final int position, final int type, final int uid) {
        List<Integer> list = new ArrayList<>();
        list.add(uid);
        FollowAction action = new FollowAction(mContext);
        action.doAction(new IAction.onActionResult() {
            @Override
            public void onSuccess(int levl, int code) {
            }

            @Override
            public void onError(int errorNumber, int errorCode) {
                // The list may have been refreshed or shortened while the request ran, so the row
                // is reverted only if the position is still in range and still holds the same uid.
                // For example, a failed follow (type 1) sets isFollow back to 0.
                if (position >= 0 && position < mAdapter.getData().size()) {
                    FansBean.ResponseEntity.ListEntity item = mAdapter.getData().get(position);
                    if (item.getUid() == uid) {
                        item.setIsFollow(type == 1 ? 0 : 1);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // The toast is shown even when the row could no longer be matched.
                ToastUtil.showToast(mContext, "操作失败，请重试");
            }
        }, new String[]{String.valueOf(type)}, list, position);
    }

    private void showCancelFollow(final int position) {
        CancelFollowDialog dialog = new CancelFollowDialog(mContext, "确定不再关注此人?");
        dialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
            @Override
            public void doCancelFollow() {
                mAdapter.getData().get(position).setIsFollow(0);
                // As with following, the row is set to unfollowed before the request and is
                // reverted only if the request fails.
                mAdapter.notifyDataSetChanged();
                followUser(position, 2, mAdapter.getData().get(position).getUid());
            }
        });
        dialog.show();
    }

    @Override
    protected void requestList() {
        // self is 1 when the shown uid equals the logged-in user's uid as text, otherwise 0; only
        // the 3605 and 3606 requests take it.
        int self = 0;
        if (uid.equals(String.valueOf(PhoneInfo.getInstance().getUid(mContext)))) {
            // 个人
            self = 1;
        }
        // Maps list type to a request: "1" gives 2 (3605), "2" gives 3 (3602), and "0" or any
        // unknown value falls through to the default 3606 request.
        int tabType = -1;
        switch (listType) {
            case "0":
                tabType = 0;
                break;
            case "1":
                tabType = 2;
                break;
            case "2":
                tabType = 3;
                break;
        }
        String params;
        switch (tabType) {
            case 2:
                params = UrlsHolder.getInstance().getParams3605(mContext, page, uid, self);
                break;
            case 3:
                params = UrlsHolder.getInstance().getParams3602(mContext, uid, page);
                break;
            default:
                params = UrlsHolder.getInstance().getParams3606(mContext, page, uid, self);
                break;
        }
        // The same parameter string goes out twice, once as plain Base64 and once through
        // HttpUtil.doEncrypt.
        String baseParams = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String enParams = HttpUtil.doEncrypt(params);

        MServerRetrofitManager.getInstance(this).getClientApi().followData(baseParams, enParams).enqueue(new Callback<FansBean>() {
            @Override
            public void onResponse(Call<FansBean> call, Response<FansBean> response) {
                // A missing response, body, _Response or list is reported as onComplete(null), the
                // same as a network failure.
                if (response != null
                        && response.body() != null
                        && response.body().get_Response() != null
                        && response.body().get_Response().getList() != null) {
                    onComplete(response.body().get_Response().getList());
                } else {
                    onComplete(null);
                }
            }

            @Override
            public void onFailure(Call<FansBean> call, Throwable t) {
                onComplete(null);
            }
        });
    }

    @Override
    protected PullToRefreshRecycleView getRecycleView() {
        return mlvFollow;
    }

    @Override
    protected BaseQuickAdapter<FansBean.ResponseEntity.ListEntity, BaseViewHolder> getAdapter() {
        return new PostUserListAdapter(mContext, new ArrayList<>());
    }

    @Override
    protected View getHeadView() {
        // No header row above the list.
        return null;
    }

    /**
     * Click target of the title's back button, bound in PostUserListActivity_ViewBinding.
     */
    public void onViewClicked() {
        finish();
    }



    @Override
    public boolean useEventBus() {
        return false;
    }
}
