/*
 * Stand-in written for this app (not part of the pull-to-refresh apklib): a PullToRefreshBase whose
 * refreshable view is a support RecyclerView, as the app's lists use it. The refresh header/footer,
 * modes and listeners come from the served PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshRecycleView extends PullToRefreshBase<RecyclerView> {

    /**
     * While true the view keeps the size it had when interception started (e.g. while a soft
     * keyboard is open), so the list is not squeezed and relaid out.
     */
    private boolean interceptSizeChanged;
    private int keptWidth;
    private int keptHeight;

    public PullToRefreshRecycleView(Context context) {
        super(context);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecycleView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecycleView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // The attributes carry this view's XML id; the inner list must not share it, or saving and
        // restoring the view state would hand the list's state to this view.
        recyclerView.setId(View.NO_ID);
        return recyclerView;
    }

    /** Pull from the top is possible once the list cannot scroll further up. */
    @Override
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** Pull from the bottom is possible once the list cannot scroll further down. */
    @Override
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    /**
     * Turns size interception on or off. When turned on, the current size is kept until it is
     * turned off again; turning it off lets the next layout take the size the parent offers.
     */
    public void interceptSizeChanged(boolean intercept) {
        this.interceptSizeChanged = intercept;
        keptWidth = getWidth();
        keptHeight = getHeight();
        if (!intercept) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (interceptSizeChanged && keptWidth > 0 && keptHeight > 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(keptWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(keptHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
