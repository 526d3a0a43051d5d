/*
 * Draws a thin horizontal bar split into three pieces, each laid out again on every draw: the
 * reached bar, the percentage label, then the unreached bar. setProgress clamps and stores the
 * value, asks for a redraw and tells the listener. onMeasure takes the taller of the bar and the
 * label's text box as the height. onDraw places the label at the end of the reached part and gives
 * the unreached bar whatever width is left.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixrelia.www.nativeapp.R;

/**
 * Horizontal bar with its percentage written at the end of the reached part: the reached bar, the
 * text "n%", then the unreached bar. Progress runs from 0 to 100; the listener hears each change.
 */
public class NumberProgressBar extends View {
    /**
     * Serves both as the upper clamp bound and as the divisor that turns progress into a fraction
     * of the free width.
     */
    private static final int MAX = 100;
    private int mProgress = 0;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarHeight;
    private final float mTextOffset;
    private OnProgressBarListener mListener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both are converted from dp once; the offset is the gap on each side of the label.
        mBarHeight = dp(3);
        mTextOffset = dp(3);
        mReachedPaint.setColor(context.getResources().getColor(R.color.parts_progress_reached));
        mUnreachedPaint.setColor(context.getResources().getColor(R.color.parts_progress_unreached));
        mTextPaint.setColor(context.getResources().getColor(R.color.parts_dialog_text));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0; the listener gets the clamped value, even
        // when it equals the old one.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        if (mListener != null) {
            mListener.onProgressChange(mProgress, MAX);
        }
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the bar or the label's ascent-to-descent span, whichever is larger, plus
        // vertical padding; resolveSize lets the parent's spec cap or fix it, and the width is
        // whatever the parent offers.
        int wanted = (int) (Math.max(mBarHeight, mTextPaint.descent() - mTextPaint.ascent())) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The label and both gaps are taken off first, so the label still fits at 100%. Example:
        // width 300, no padding, label 30, offset 3 gives room 264, and at 50% the reached part
        // ends at 132.
        float room = right - left - textWidth - 2 * mTextOffset;
        // Clamping room at zero keeps the reached end from moving left of the padding when the
        // view is narrower than the label.
        float reachedEnd = left + Math.max(0, room) * mProgress / MAX;
        // At 0% the reached end equals left, so no reached rect is drawn and the label starts one
        // offset from the left edge.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
        }
        float textStart = reachedEnd + mTextOffset;
        // The ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down enough to center the glyph box on centerY.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // At 100% unreachedStart works out to left + room + textWidth + 2 offsets, which equals
        // right, so no unreached bar is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2, mUnreachedPaint);
        }
    }
}
