/*
 * Matches a user's third-party friends against site users and shows two sections in one list: the
 * friends found on the site, then the rest as people to invite. Subclasses supply the title, the
 * friend type, the friend list in mUsers and the stored count. Nothing in this class calls
 * getThirdIds, so a subclass must fill mUsers and then call it. Data then flows getThirdIds →
 * requestOLUsers → addOLUsers → addInviteUsers. Along the way thirdIds shrinks to the unmatched
 * ids and OLUsers, the adapter's backing list, grows. Rows are told apart by olUserType: 1 is the
 * matched-section header, 2 an invite row, 3 the invite-section header.
 */
package com.ixrelia.www.nativeapp.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.adapter.FindOLUsersAdapter;
import com.ixrelia.www.nativeapp.adapter.LoadMoreMultiItemAdapter;
import com.ixrelia.www.nativeapp.beans.IntroduceFollowBean;
import com.ixrelia.www.nativeapp.beans.WeiboFriendShip;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 三方好友与站内用户匹配、邀请的基类
 */

public abstract class FriendShipActivity extends BaseActivity implements LoadMoreMultiItemAdapter.OnLoadMoreListener {


    /**
     * Package-private so FriendShipActivity_ViewBinding can assign them from the layout.
     */
    MTypefaceTextView mtvTitleCenter;
    PullToRefreshRecycleView mRvWeiboFriend;

    FindOLUsersAdapter mAdapter;

    List<WeiboFriendShip.UsersBean> mUsers;
    /**
     * Passed to the adapter by reference, so rows appended here appear after notifyDataSetChanged.
     */
    List<IntroduceFollowBean.ResponseBean.ListBean> OLUsers;
    /**
     * Ids not yet matched to a site user; matches are removed, and whatever is left becomes invite
     * rows.
     */
    List<Long> thirdIds;

    /**
     * Sent with every match request; it is set only in initUI, from getFriendType.
     */
    private int type;

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_weibo_friend, null);
    }

    @Override
    public void initData() {
        /*在子类中实现*/
        getThirdUsers();
    }

    @Override
    public void initUI() {
        mtvTitleCenter.setText(getTitleName());
        mRvWeiboFriend.setMode(PullToRefreshBase.Mode.DISABLED);
        mRvWeiboFriend.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        mUsers = new ArrayList<>();
        OLUsers = new ArrayList<>();
        thirdIds = new ArrayList<>();
        // The adapter and this class share OLUsers, so the list is never replaced, only appended
        // to.
        mAdapter = new FindOLUsersAdapter(mContext, OLUsers);
        mAdapter.setEnableLoadMore(false);
        mAdapter.setLoadMoreListener(this);
        mAdapter.setUp(mRvWeiboFriend);
        mAdapter.setRefresh();
        mRvWeiboFriend.getRefreshableView().setAdapter(mAdapter);
        type = getFriendType();
        initElse();
    }

    /**
     * 约定是先获取三方的用户 然后处理代码，再到下面这个方法
     */

    void getThirdIds() {
        for (WeiboFriendShip.UsersBean u :
                mUsers) {
            thirdIds.add(u.getId());
        }

        // With no friends no request is made: the count is 0 and the list stays empty.
        if (thirdIds.size() == 0) {
            saveCount(0);
            mAdapter.onRefreshComplete(true);
        } else {
            // Page 1 makes addOLUsers prepend the matched-section header.
            requestOLUsers(1);
        }
    }

    /**
     * Runs once thirdIds holds only unmatched ids, so the saved count is matched friends; e.g. 8
     * friends with 3 unmatched saves 5. Invite rows follow mUsers order, after a type-3 header.
     */
    private void addInviteUsers() {
        //先添加标题
        saveCount(mUsers.size() - thirdIds.size());
        IntroduceFollowBean.ResponseBean.ListBean t1 = new IntroduceFollowBean.ResponseBean.ListBean();
        t1.setOlUserType(3);
        OLUsers.add(t1);
        for (WeiboFriendShip.UsersBean third : mUsers) {
            for (Long l : thirdIds) {
                if (l == third.getId()) {
                    addInviteUser(third);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        mRvWeiboFriend.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter.onRefreshComplete(true);
    }

    /**
     * Copies avatar, name and third-party id into a type-2 row so the adapter can show and invite
     * the friend.
     */
    private void addInviteUser(WeiboFriendShip.UsersBean third) {
        IntroduceFollowBean.ResponseBean.ListBean temp = new IntroduceFollowBean.ResponseBean.ListBean();
        temp.setAvatar(third.getAvatar_hd());
        temp.setUname(third.getName());
        temp.setThirdId(third.getId());
        temp.setOlUserType(2);
        OLUsers.add(temp);
    }

    void requestOLUsers(final int page) {
        // Only ids still unmatched are sent, so a later page omits ids already matched.
        JSONArray arr = new JSONArray(thirdIds);
        String params = UrlsHolder.getInstance().getParams3805(mContext, arr, type);
        // p is the Base64 of the plain parameter string, without line breaks; s is
        // HttpUtil.doEncrypt of the same string.
        String p = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String s = HttpUtil.doEncrypt(params);
        Call<IntroduceFollowBean> call = MServerRetrofitManager.getInstance(mContext).getClientApi().getIntroduceUsers(p, s);
        call.enqueue(new Callback<IntroduceFollowBean>() {
            @Override
            public void onResponse(Call<IntroduceFollowBean> call, Response<IntroduceFollowBean> response) {
                // A null or empty result counts as no more matches: every remaining friend becomes
                // an invite row.
                if (response.body() == null || response.body().get_Response() == null ||
                        response.body().get_Response().getList() == null || response.body().get_Response().getList().size() == 0) {
                    mAdapter.onRefreshComplete(true);
                    addInviteUsers();
                } else {
                    addOLUsers(response.body().get_Response().getList(), page);
                }
            }

            @Override
            public void onFailure(Call<IntroduceFollowBean> call, Throwable t) {
                // On a network failure the list still falls back to showing all unmatched friends
                // as invites.
                mAdapter.onRefreshComplete(true);
                saveCount(0);
                addInviteUsers();
            }
        });
    }

    public void onClick() {
        finish();
    }

    /*
        * 把ollusers和第三方的userid尽可能匹配 匹配到就去掉，并且拿到第三方用户信息
     */
    private void addOLUsers(List<IntroduceFollowBean.ResponseBean.ListBean> beans, int page) {
        // e.g. 10 returned results become 11 rows once the header is added, but resultCount stays
        // 10.
        int resultCount = beans.size();
        //第一页添加标题
        if (page == 1) {
            IntroduceFollowBean.ResponseBean.ListBean t = new IntroduceFollowBean.ResponseBean.ListBean();
            t.setOlUserType(1);
            // The title row is not counted in the size check below; only returned results are.
            beans.add(0, t);
        }

        // For each returned user whose thirdId is still pending, the friend's name is copied into
        // thirdUname and the id is dropped from thirdIds so no invite row is made for it.
        for (IntroduceFollowBean.ResponseBean.ListBean l :
                beans) {
            for (int i = 0; i < thirdIds.size(); i++) {
                if (l.getThirdId() == thirdIds.get(i)) {
                    for (int j = 0; j < mUsers.size(); j++) {
                        //如果三方id匹配拿到三方信息
                        if (l.getThirdId() == mUsers.get(j).getId()) {
                            l.setThirdUname(mUsers.get(j).getName());
                        }
                    }
                    thirdIds.remove(i);
                }
            }
        }
        OLUsers.addAll(beans);
        //当返回数据小于十条表示已经没有更多数据了 把剩余的三方用户加为邀请项
        if (resultCount < 10) {
            addInviteUsers();
        } else {
            mAdapter.notifyDataSetChanged();
            // Passes false, where the final paths pass true, leaving the list open for onLoadMore.
            mAdapter.onRefreshComplete(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Always page 2, so later pages get no header; the page number only steers that and is not
        // part of the request.
        requestOLUsers(2);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * 获取标题名称
     */
    protected abstract String getTitleName();

    /**
     * 保存匹配到的三方用户个数
     */
    protected abstract void saveCount(int count);

    /**
     * Called from initData; it must fill mUsers and then call getThirdIds.
     */
    protected abstract void getThirdUsers();

    /**
     * Its value is stored in type and sent with each match request.
     */
    protected abstract int getFriendType();

    /**
     * Runs last in initUI, after the adapter and type are set up.
     */
    protected abstract void initElse();
}
