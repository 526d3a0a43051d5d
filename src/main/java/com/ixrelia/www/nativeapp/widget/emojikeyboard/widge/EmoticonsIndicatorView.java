/*
 * Keeps one round dot per emoji page, with the shown page's dot in the selected color.
 * updateIndicatorCount rebuilds every dot and marks the first one. playBy unmarks one dot and
 * marks another. Each repaint goes through setDotSelected, which gives the dot a new oval
 * drawable.
 */
package com.ixrelia.www.nativeapp.widget.emojikeyboard.widge;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrelia.www.nativeapp.R;

/**
 * Row of dots under the emoji pages, one per page; the dot of the shown page is the dark one.
 */
public class EmoticonsIndicatorView extends LinearLayout {
    /**
     * The dot diameter of 6dp, truncated to pixels, also sets the margins.
     */
    private final int mDotSize;

    public EmoticonsIndicatorView(Context context) {
        this(context, null);
    }

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mDotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public void updateIndicatorCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(mDotSize, mDotSize);
            // Half a dot on each side puts one dot's width between neighbours: 3 + 3 = 6dp.
            params.leftMargin = mDotSize / 2;
            params.rightMargin = mDotSize / 2;
            addView(dot, params);
            // Page 0 is marked after a rebuild; a count of 0 or less leaves no dots.
            setDotSelected(i, i == 0);
        }
    }

    /** Moves the mark from the dot of page from to the dot of page to. */
    public void playBy(int from, int to) {
        setDotSelected(from, false);
        setDotSelected(to, true);
    }

    private void setDotSelected(int position, boolean selected) {
        // An index outside the dots is ignored, so playBy still marks the valid side when the
        // other is out of range.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        // Each call makes its own drawable, so recoloring one dot never changes another.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(getResources().getColor(selected ? R.color.parts_indicator_selected : R.color.parts_indicator_normal));
        getChildAt(position).setBackground(dot);
    }
}
