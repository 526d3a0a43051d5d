/*
 * WebView that tells one listener when the page scrolls to the top, scrolls elsewhere or gets a
 * finger press, while keeping normal scrolling and touch handling.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MWebview extends WebView {
    public MWebview(Context context) {
        super(context);
    }

    public MWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MWebview(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A scrollY of 0 reports onPageTop; any other offset is reported as the new scrollY.
        if (getScrollY() == 0) {
            //处于顶端
            if (listener != null)
                listener.onPageTop(l, t, oldl, oldt);
        } else {
            if (listener != null)
                listener.onScrollChanged(getScrollY());
        }
    }

    public MWebview.OnScrollChangeListener listener;

    /**
     * This overload takes the nested MWebview interface, not View.OnScrollChangeListener, so it
     * neither sets nor replaces the framework listener of the same simple name.
     */
    public void setOnScrollChangeListener(MWebview.OnScrollChangeListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first press calls onTouch; moves and lifts are not reported. Each event still
        // goes to WebView's own handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //手指按下时的操作
            if (listener != null)
                listener.onTouch();
        }
        return super.onTouchEvent(event);
    }

    public interface OnScrollChangeListener {
        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int scrollY);

        void onTouch();
    }
}
