/*
 * Builds the emoji panel: a ViewPager of emoji pages, a page indicator and a delete button. init
 * loads the page arrays from EmojiSource, inflates the layout, looks up the child views, sizes the
 * indicator to the page count, then attaches the pager adapter and click handling. The order
 * matters: the lookups need the inflated layout, and the indicator needs both the pages and its
 * view. Icon taps arrive through the pager adapter and delete taps through the button, and both go
 * to the one listener given to setOnIconPressedListener.
 */
package com.ixrelia.www.nativeapp.widget.emojikeyboard.widge;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.util.EmojiPagerAdapter;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.util.EmojiSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情功能控件View
 */
public class EmoticonsFuncView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    EmoticonsIndicatorView mLlEmojiPageIndicator;
    List<String[]> pages;
    ViewPager mVpEmojiPage;
    /**
     * Starts at 0, matching the pager's first page, so the first swipe animates from page 0.
     */
    private int mCurrentPagePosition;
    private EmojiPagerAdapter.OnIconPressedListener mListener;
    private EmojiPagerAdapter mAdapter;
    private ImageView mIvEmojiDel;

    public EmoticonsFuncView(Context context) {
        super(context);
        init();
    }

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoticonsFuncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //使用硬件加速层渲染
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initData();
        setContentView();
        initView();
        initIndicator();
        initListener();
    }

    private void initIndicator() {
        mLlEmojiPageIndicator.updateIndicatorCount(pages.size());
    }

    private void initData() {
        pages = new ArrayList<String[]>();
        // Each element of EmojiSource.source becomes one pager page.
        pages.addAll(Arrays.asList(EmojiSource.source));
    }

    private void initListener() {
        mVpEmojiPage.addOnPageChangeListener(this);
        mAdapter = new EmojiPagerAdapter(getContext(), pages);
        mVpEmojiPage.setAdapter(mAdapter);
        mIvEmojiDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelPressed();
                }
            }
        });
    }

    private void initView() {
        mVpEmojiPage = findViewById(R.id.m_vp_emoji_page);
        mLlEmojiPageIndicator = findViewById(R.id.m_ll_emoji_page_indicator);
        mIvEmojiDel = findViewById(R.id.m_iv_emoji_keybord_del);
    }

    private void setContentView() {
        View.inflate(getContext(), R.layout.emoji_keyboard_content, this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old index is passed before it is overwritten, e.g. swiping from page 0 to page 1
        // calls playBy(0, 1).
        mLlEmojiPageIndicator.playBy(mCurrentPagePosition, position);
        mCurrentPagePosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnIconPressedListener(EmojiPagerAdapter.OnIconPressedListener listener) {
        // The adapter needs the listener for icon taps, and this view keeps it for the delete
        // button.
        mAdapter.setOnIconpressedListener(listener);
        mListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility change, showing or hiding, also refreshes the pager's pages.
        mAdapter.notifyDataSetChanged();
        super.setVisibility(visibility);
    }

}
