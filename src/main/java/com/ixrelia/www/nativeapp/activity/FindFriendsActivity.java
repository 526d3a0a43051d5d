/*
 * Shows a list of suggested users under a header that holds two invite rows. The list is fetched
 * when the screen starts and again on each pull-down. Any response that carries a list replaces
 * the adapter's backing list in place and notifies the adapter, while failures or empty bodies
 * leave the old rows showing. Taps from the title bar, the right icon and the header rows all go
 * through one onClick switch that opens the matching screen.
 */
package com.ixrelia.www.nativeapp.activity;

import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.adapter.IntroduceAdapter;
import com.ixrelia.www.nativeapp.beans.IntroduceFollowBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Suggested-users list with pull-to-refresh from the top only. The right icon opens user search;
 * the header's rows open the platform and contacts friends.
 */
public class FindFriendsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    MTypefaceTextView mtvTitleCenter;
    MTypefaceTextView mtvTitleRight;
    PullToRefreshListView mLvFrendship;
    ImageView mIvRightIcon;
    private IntroduceAdapter mAdapter;
    /**
     * This backing list is shared with the adapter. After initUI it is only changed in place,
     * never reassigned, so the adapter sees every update.
     */
    private List<IntroduceFollowBean.ResponseBean.ListBean> mList;

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_find_friends, null);
    }

    @Override
    public void initData() {
        getIntroduceUsers();
    }

    private void getIntroduceUsers() {
        // The params string is Base64-encoded without line wrapping and also encrypted, and both
        // results are sent.
        String params = UrlsHolder.getInstance().getParamsV380(mContext, "3804", 0);
        String s = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String ncode = HttpUtil.doEncrypt(params);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getIntroduceUsers(s, ncode).enqueue(new Callback<IntroduceFollowBean>() {
            @Override
            public void onResponse(Call<IntroduceFollowBean> call, Response<IntroduceFollowBean> response) {
                // This runs before the body check, so the pull indicator stops even when the
                // response has no usable list.
                mLvFrendship.onRefreshComplete();
                if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().getList() != null) {
                    // Clearing before adding replaces the rows instead of appending, so repeated
                    // refreshes do not duplicate users.
                    mList.clear();
                    mList.addAll(response.body().get_Response().getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<IntroduceFollowBean> call, Throwable t) {
                // A failed request only stops the indicator, and the current rows stay.
                mLvFrendship.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initUI() {
        mtvTitleCenter.setText("添加好友");
        // The header is added before setAdapter, which older ListView versions require for a
        // header to appear.
        mLvFrendship.getRefreshableView().addHeaderView(getHeader());
        // Only a pull from the top triggers onRefresh, and there is no pull-up loading of more
        // rows.
        mLvFrendship.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mList = new ArrayList<>();
        mAdapter = new IntroduceAdapter(mList, mContext);
        mLvFrendship.setOnRefreshListener(this);
        mLvFrendship.setAdapter(mAdapter);
        mIvRightIcon.setVisibility(View.VISIBLE);
    }

    private View getHeader() {
        View header = View.inflate(mContext, R.layout.head_friendship, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header rows are not covered by the view binding, so they are wired by hand
                // to the same onClick switch.
                FindFriendsActivity.this.onClick(v);
            }
        };
        header.findViewById(R.id.m_ll_weibo_invite).setOnClickListener(listener);
        header.findViewById(R.id.m_ll_adress_invite).setOnClickListener(listener);
        return header;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A refresh resends exactly the request made on the first load.
        getIntroduceUsers();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miv_title_goback:
                finish();
                break;
            case R.id.m_iv_right_icon:
                // Opens the search screen with the extra pair type = user.
                ToNextUtil.toAty(mContext, SearchActivity.class, new String[][]{{"type", "user"}});
                break;
            case R.id.m_ll_weibo_invite:
                ToNextUtil.toAty(mContext, WeiboFriendActivity.class);
                break;
            case R.id.m_ll_adress_invite:
                ToNextUtil.toAty(mContext, AdressFriendshipActivity.class);
                break;
        }
    }
}
