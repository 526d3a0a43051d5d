/*
 * Flows child views into left-to-right rows that wrap when the next child would pass the right
 * padding. onMeasure and onLayout walk the children with the same wrap rule, so the rows that are
 * laid out match the size that was measured. addTag builds a styled single-line TextView and
 * appends it as the next child. One spacing value serves as the gap both between tags and between
 * rows.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;

/**
 * Lays its children out in rows from left to right, starting a new row when one is full. Base of
 * the tag groups, which add one text tag per entry through addTag.
 */
abstract class TagFlowLayout extends ViewGroup {
    /**
     * The gap of 8dp goes both between neighbours in a row and between rows.
     */
    private final int mSpacing;

    TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
    }

    /**
     * The converted value is truncated to whole pixels.
     */
    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    TextView addTag(CharSequence text) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setSingleLine(true);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(getResources().getColor(R.color.parts_tag_text));
        tag.setBackgroundColor(getResources().getColor(R.color.parts_tag_background));
        tag.setPadding(dp(10), dp(5), dp(10), dp(5));
        // WRAP_CONTENT lets measureChild size each tag to its text within the parent's spec.
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width gives no right limit, so every child stays in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int maxRight = bounded ? widthSize - getPaddingRight() : Integer.MAX_VALUE;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x check means a row's first child never wraps, so a tag wider than the row gets
            // a row of its own instead of leaving an empty one. Example: right limit 300, spacing
            // 8, tags 150 and 160: after the first x is 158, and 158 + 160 > 300, so the second
            // starts a new row.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            // Subtracting the spacing drops the gap that trails the row's last tag.
            usedWidth = Math.max(usedWidth, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row is never closed inside the loop, so its height is added here.
        int height = y + rowHeight + getPaddingBottom();
        // With EXACTLY the given width is used; otherwise the widest row plus padding is used, and
        // resolveSize caps it under AT_MOST.
        int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap limit comes from the assigned bounds, not a spec; for rows to match measurement
        // these bounds must give the same limit that onMeasure used.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            // Child coordinates are relative to this view, so its own l and t are not added.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
