/*
 * WebView with JavaScript, wide viewport and overview mode on, which reads from cache before the
 * network and takes no touches itself.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixrelia.www.nativeapp.utils.LogUtils;

public class ExpandAdWebView extends WebView{
    public ExpandAdWebView(Context context) {
        this(context, null);
    }

    public ExpandAdWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandAdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        // A cached copy is used even if expired; the network is used only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }


    @Override
    protected int computeVerticalScrollExtent() {
        LogUtils.Log("computeVerticalScrollExtent");
        return super.computeVerticalScrollExtent();
    }

    /**
     * Returning false consumes no touch events, so taps and drags go to the parent instead of the
     * page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
