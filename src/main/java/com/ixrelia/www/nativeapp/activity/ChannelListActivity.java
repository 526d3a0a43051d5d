/*
 * Shows one swipeable page per channel read from cached preferences, opens on the channel whose id
 * came in the intent, and tells other components over EventBus which page is current. initView
 * loads the list, adds a ChannelFragment page per entry titled with the channel name, and attaches
 * pager and tab strip. onPageSelected and onWindowFocusChanged then post the position, and list
 * indexes match page positions throughout.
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
import com.ixrelia.www.nativeapp.event.AppEvent;
import com.ixrelia.www.nativeapp.beans.FindChannelBean;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.SmartTabLayout;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.v4.ArgumentsHelper;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.v4.FragmentPagerItemAdapter;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.v4.FragmentPagerItems;
import com.ixrelia.www.nativeapp.util.PrefsUtils;
import com.ixrelia.www.nativeapp.fragment.ChannelFragment;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelListActivity  extends BaseActivity implements ViewPager.OnPageChangeListener{
    @BindView(R.id.mtv_title_center)
    MTypefaceTextView mtvTitleCenter;
    @BindView(R.id.mtv_title_right)
    MTypefaceTextView mtvTitleRight;
    @BindView(R.id.m_tab_channel)
    SmartTabLayout mTabChannel;
    @BindView(R.id.m_vp_channel)
    ViewPager mVpChannel;
    /**
     * Filled only in initView; stays empty when the cache is missing or unreadable, which gives a
     * pager with no pages.
     */
    private List<FindChannelBean.ResponseBean.ListBean> channelList;
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public View createContentView() {
        return View.inflate(mContext, R.layout.activity_base_list, null);
    }

    @Override
    public void initTitleBar() {
        mtvTitleCenter.setText("时尚频道");
        mtvTitleRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {
        channelList = new ArrayList<>();
        loadChannelList();
        // Defaults to 0. With channels whose chids are 3, 7 and 9 and an extra of 7, pos becomes
        // 1; an unmatched id keeps the first page, and a repeated chid selects its last
        // occurrence.
        int chid = getIntent().getIntExtra("chid",0);
        FragmentPagerItems pages = new FragmentPagerItems(this);
        int pos = 0;
        for (int i = 0; i < channelList.size(); i++) {
            FindChannelBean.ResponseBean.ListBean channel = channelList.get(i);

            // Each page gets only its title as an argument; getChannel is how code holding a
            // position reaches the full channel bean.
            pages.add(ArgumentsHelper.of(channel.getTitle(),  ChannelFragment.class));
            if (chid == channel.getChid()){
                pos = i;
            }
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        mVpChannel.setAdapter(adapter);
        mTabChannel.setViewPager(mVpChannel);
        // Registered before setCurrentItem so that opening on a non-first page can report that
        // selection through onPageSelected.
        mVpChannel.addOnPageChangeListener(this);
        mVpChannel.setCurrentItem(pos);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
    @OnClick(R.id.mtv_title_left)
    public void onClick() {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Relies on position equalling the channelList index, which holds because pages were added
        // in list order.
        MobclickAgent.onEvent(mContext, "101", channelList.get(position).getTitle() + "PV");
        notifyChannelPosition(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posts the current position on every focus gain, including the first after creation, so
        // listeners learn the page even without a selection change.
        if (hasFocus) {
            notifyChannelPosition(mVpChannel.getCurrentItem());
        }
    }
    private void notifyChannelPosition(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("channelpos",pos);
        // Subscribers must read the position under the same channelpos key.
        EventBus.getDefault().post(AppEvent.create(15, bundle));
    }

    private void loadChannelList() {
        String data = PrefsUtils.getString(mContext, "channeldata");
        if(!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            try {
                // Any exception, from malformed JSON or from a null response or list, is swallowed
                // and leaves channelList empty.
                FindChannelBean findChannelBean = gson.fromJson(data, FindChannelBean.class);
                channelList.addAll(findChannelBean.get_Response().getList());
            } catch (Exception e) {
            }
        }
    }
    /**
     * Throws IndexOutOfBoundsException for a position outside the loaded list, which means for any
     * position when the cache was empty.
     */
    public FindChannelBean.ResponseBean.ListBean getChannel(int pos) {
        return channelList.get(pos);
    }
}
