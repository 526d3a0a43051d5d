/*
 * ViewPager whose swiping can be switched off by a static flag.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * GO_TOUTH_CHILD 为 true 时既不拦截也不处理触摸事件的viewpager
 */

public class NoSlideViewPager extends ViewPager {

    /**
     * Shared by every instance; while true, both touch methods return false, so swipes never page
     * and touches pass to children or parents.
     */
    public static boolean GO_TOUTH_CHILD = true;

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (GO_TOUTH_CHILD) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (GO_TOUTH_CHILD) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
