/*
 * WebView that turns on JavaScript, DOM, database and app-cache storage, loads pages with device
 * and connection headers, and reports scroll position to one listener. loadUrl(String, String)
 * encodes PhoneInfo's phone and connection strings in Base64 and sends them with a test flag as
 * request headers. onScrollChanged sorts each scroll into reached-bottom, at-top or in-between and
 * calls the matching listener method. With no listener set, it does nothing beyond the normal
 * scroll.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixrelia.www.nativeapp.utils.PhoneInfo;

import java.util.HashMap;
import java.util.Map;

public class GlideWebView extends WebView {
    public OnMyScrollChangeListener scrollChangeListener;
private Context mContext;
    private void init() {
        // This software layer is replaced by the hardware layer set at the end of init, so the
        // view ends up hardware-layered.
        setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = getSettings();
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        settings.setJavaScriptEnabled(true);//支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);//支持Dom存储
        settings.setSupportZoom(false);//不支持缩放
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
        settings.setDatabaseEnabled(true);   //开启database storage API功能
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);//是否使用缓存
        settings.setDefaultTextEncodingName("UTF-8");//设置WEB的编码，防止网页乱码
        settings.setBuiltInZoomControls(false);// 隐藏缩放控件
        settings.setSupportZoom(false);//不支持缩放
        settings.setBlockNetworkImage(false);//不阻塞图片
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染优先级
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public GlideWebView(Context context) {
        this(context, null);
    }

    public GlideWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlideWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void loadUrl(String url, String isTest) {
        Map<String, String> extraHeaders = new HashMap<>();
        // OLENV uses standard Base64 while USERENV uses the URL-safe alphabet. Both use NO_WRAP,
        // so the header values contain no line breaks.
        extraHeaders.put("OLENV", Base64.encodeToString(PhoneInfo.getInstance().getPhoneInfo(mContext).getBytes(), Base64.NO_WRAP));
        extraHeaders.put("USERENV", Base64.encodeToString(PhoneInfo.getInstance().getConnInfo(mContext).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        // isTest is sent as given, without encoding.
        extraHeaders.put("TESTENV", isTest);
        loadUrl(url, extraHeaders);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener == null)
            return;
        // Bottom is detected when the scaled content height is within one pixel of the visible
        // bottom edge. For example, content 1000 at scale 2 gives 2000, which matches height 800
        // plus scrollY 1200. This test runs first, so a page that exactly fits at scroll 0 reports
        // onPageEnd, not onPageTop.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            scrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            scrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
            // Passes the offset of the view's bottom edge, e.g. 1000 for scrollY 200 and height
            // 800.
            scrollChangeListener.onScrollChangeScrollListener((getScrollY() + getHeight()));
        }
    }


    public void setMyOnScrollChangeListener(OnMyScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    public interface OnMyScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollChangeScrollListener(float height);
    }
}
