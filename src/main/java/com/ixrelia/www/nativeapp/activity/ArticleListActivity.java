/*
 * Channel browser. initUI restores the channel list cached as JSON under the channeldata setting,
 * builds one ArticleListFragment page per channel with the channel title as its tab label, and
 * opens on the channel whose chid matches the chid extra. The visible page position is posted over
 * EventBus when a page is selected and when the window regains focus. getChannelData(int) returns
 * the channel bean for a position.
 */
package com.ixrelia.www.nativeapp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.FindChannelBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.SmartTabLayout;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.v4.FragmentPagerItem;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.v4.FragmentPagerItemAdapter;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.v4.FragmentPagerItems;
import com.ixrelia.www.nativeapp.fragment.ArticleListFragment;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章列表
 */

public class ArticleListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.m_tab_channel)
    SmartTabLayout mTabChannel;
    @BindView(R.id.m_vp_channel)
    ViewPager mVpChannel;
    @BindView(R.id.mtv_title_center)
    MTypefaceTextView mtvTitleCenter;
    @BindView(R.id.mtv_title_right)
    MTypefaceTextView mtvTitleRight;

    public static final String CHID = "chid"; //频道id
    public static final String CHANNELPOS = "channelpos";
    private List<FindChannelBean.ResponseBean.ListBean> mList;

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_base_list, null);
    }

    @Override
    public void initData() {
        mtvTitleCenter.setText("时尚频道");
        mtvTitleRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initUI() {
        // Must exist before getChannelData fills it. An empty list, from no cache or from bad
        // JSON, gives a pager with no pages.
        mList = new ArrayList<>();
        getChannelData();
        // A missing extra defaults to 0. If no channel has the requested chid, startIndex stays 0
        // and the first page opens. With chids 5, 9 and 12 and an extra of 9, startIndex becomes
        // 1; if several channels share a chid, the last one wins.
        int id = getIntent().getIntExtra(CHID, 0);
        int startIndex = 0;  //定位到那个位置
        FragmentPagerItems items = new FragmentPagerItems(this);
        for (int i = 0; i < mList.size(); i++) {
            FindChannelBean.ResponseBean.ListBean lb = mList.get(i);
            items.add(FragmentPagerItem.of(lb.getTitle(),
                    ArticleListFragment.class));
            if (id == lb.getChid()) {
                startIndex = i;
            }
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), items);
        mVpChannel.setAdapter(adapter);
        mTabChannel.setViewPager(mVpChannel);
        mVpChannel.addOnPageChangeListener(this);
        mVpChannel.setCurrentItem(startIndex);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posting again on focus gain announces the current page on entry and on return to this
        // screen, not only after swipes.
        if (hasFocus) {
            sendMsg2List(mVpChannel.getCurrentItem());
        }
    }

    private void getChannelData() {
        String channelData = SpUtil.getSettings(mContext, "channeldata");
        // Parse failures are swallowed, including a null response or list, and they leave mList
        // empty because addAll runs only after a successful parse.
        if (TextUtils.isEmpty(channelData)) return;
        Gson mGson = new Gson();
        FindChannelBean channelBean = null;
        try {
            channelBean = mGson.fromJson(channelData, FindChannelBean.class);
            mList.addAll(channelBean.get_Response().getList());
        } catch (Exception e) {

        }
    }

    /**
     * 获取单个频道
     */
    public FindChannelBean.ResponseBean.ListBean getChannelData(int pos) {
        // Throws IndexOutOfBoundsException for a position outside the loaded channels.
        return mList.get(pos);
    }

    @OnClick(R.id.miv_title_goback)
    public void onClick() {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        sendMsg2List(position);
    }

    private void sendMsg2List(int position) {
        Bundle bd = new Bundle();
        bd.putInt(CHANNELPOS, position);
        // Event code 15 carries the page position in the bundle under CHANNELPOS.
        EventBus.getDefault().post(EventBusC.getInstance(15, bd));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
