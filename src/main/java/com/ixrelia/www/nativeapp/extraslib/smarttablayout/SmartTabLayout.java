/*
 * Lays out one TextView per page of a ViewPager inside a horizontally scrolling TabStrip, and
 * keeps the tabs in step with the pager. setViewPager builds the tabs and registers a
 * PageListener. From then on, each page scroll moves the strip's underline and scrolls the row so
 * the current position stays centred. Each page selection sets the selected state that the tab
 * text colour list reacts to. A tapped tab only sets the pager's item, and the resulting pager
 * callbacks do the rest.
 */
package com.ixrelia.www.nativeapp.extraslib.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;

/**
 * Scrollable row of tabs for a ViewPager, one per page, titled by the adapter's page titles. A
 * tap on a tab shows its page; the selected tab is coloured and underlined, and the underline
 * follows the pager while it is swiped. The row scrolls to keep the selected tab in view.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroll view. Tabs are its children in page order, so a child's index
     * equals its page position.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the full width when the tabs are narrower than the
        // view.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the tabs from the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Old tabs are removed first, so calling this again rebuilds the row from the current
        // adapter.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Tabs are read from the adapter only here; nothing in this class watches the adapter for
        // changes.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabStrip.addView(createTabView(adapter.getPageTitle(i), i));
        }
        viewPager.addOnPageChangeListener(new PageListener());
        selectTab(viewPager.getCurrentItem());
        // The underline is placed now so it is drawn before the pager first reports a scroll.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
    }

    private TextView createTabView(CharSequence title, final int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(title);
        // The size is given in pixels because getDimension already converts the resource value.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.extraslib_tab_text_size));
        // The text colour is a colour state list, so setSelected on the tab switches its colour.
        tab.setTextColor(getResources().getColorStateList(R.color.smarttablayout_tab_text));
        int padding = getResources().getDimensionPixelSize(R.dimen.extraslib_tab_padding);
        tab.setPadding(padding, 0, padding, 0);
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int extra = 0;
        View next = tabStrip.getChildAt(position + 1);
        if (next != null) {
            // Example: at offset 0.5 between tabs 100 and 140 wide, the target moves (100 + 140) /
            // 2 * 0.5 = 60 pixels, half the distance between their centres.
            extra = (int) ((tab.getWidth() + next.getWidth()) / 2f * offset);
        }
        // Scrolls so the tab's centre, plus the part-way shift, sits in the middle of this view.
        // HorizontalScrollView clamps the result at both ends.
        scrollTo(tab.getLeft() + tab.getWidth() / 2 + extra - getWidth() / 2, 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the view and offset is the fraction of the way
            // to the next page, so the underline and the scroll both move smoothly between tabs.
            tabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text state changes here; the underline follows onPageScrolled.
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Holds the tabs and draws the underline below the selected one, moved part way to the next
     * tab while the pager is between them.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, so without this the underline would never be
            // drawn.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            indicatorPaint.setColor(getResources().getColor(R.color.extraslib_tab_indicator));
            indicatorHeight = getResources().getDimensionPixelSize(R.dimen.extraslib_tab_indicator_height);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            // Only the underline's position changes, so a redraw is enough and no new layout is
            // needed.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            // Example: halfway from a tab spanning 0 to 100 to one spanning 100 to 240, the
            // underline runs from 50 to 170.
            if (next != null && selectionOffset > 0f) {
                left += (next.getLeft() - left) * selectionOffset;
                right += (next.getRight() - right) * selectionOffset;
            }
            // The underline is a band indicatorHeight tall along the bottom of the strip.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
