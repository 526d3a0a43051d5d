/*
 * Hosts one WebView that subclasses configure through abstract hooks: initUI creates it inside
 * getContainer() and attaches a bridge, and initData loads the page. Two private clients turn
 * WebView and WebChromeClient callbacks into those hooks. They track whether the current load
 * failed, intercept some link taps and show JavaScript alerts as native dialogs. The bridge is
 * optional: when createBridge returns null, its page-start, page-finish and URL checks are
 * skipped.
 */
package com.ixrelia.www.nativeapp.activity.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ixrelia.www.nativeapp.bridge.WebViewJavascriptBridge;
import com.ixrelia.www.nativeapp.util.ViewChecker;
import com.ixrelia.www.nativeapp.widget.GlideWebView;

/**
 * Base for screens built around one WebView. initUI() runs layout, web view and bridge in that
 * order. initData() then runs toolbar and fields before loadPage() checks url.
 */
public abstract class BaseWebAtivity extends BaseActivity {
    protected WebViewJavascriptBridge bridge;
    protected String url;
    protected GlideWebView webView;

    /**
     * The per-load failure flag lives in this client: it is cleared on page start, set by any
     * error, and reported through onLoadStateChanged when the page finishes.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        private boolean loadFailed;

        @Override
        public void onPageFinished(WebView view, String url) {
            // Bridge callbacks are skipped for javascript URLs, and onPageFinish runs only when a
            // bridge exists and ViewChecker.check passes for this context.
            if (bridge != null && !url.startsWith("javascript")) {
                bridge.onPageFinished(view);
                if (ViewChecker.check(mContext, false, 2))
                    onPageFinish();
            }
            // Called on every finish, bridge or not, with true if onReceivedError fired since the
            // last onPageStarted.
            onLoadStateChanged(loadFailed);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (bridge != null && !url.startsWith("javascript")) {
                bridge.onPageStarted(view);
            }
            loadFailed = false;
            onPageStart();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The platform calls this overload from API 23 for subresources as well as the main
            // page, so one failed image also marks the whole load failed.
            loadFailed = true;
            onLoadError();
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Each overload handles one API range and hands the other range to super: this one
            // works from Lollipop and the String one below it, so the checks run once per
            // navigation.
            boolean  ret ;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ret = super.shouldOverrideUrlLoading(view, request);
            } else {
                String url = request.getUrl().toString();
                // This is a plain substring test: any URL with "aid" or "pid" anywhere, even
                // inside a longer word, goes to onUrlIntercepted and is not loaded.
                if (url.contains("aid") || url.contains("pid")) {
                    onUrlIntercepted(url);
                    ret = true;
                } else {
                    if (bridge != null) {
                        // If the bridge does not claim the URL, super decides; returning true
                        // stops the WebView from loading it.
                        if (!bridge.shouldOverrideUrlLoading(view, url)) {
                            ret = super.shouldOverrideUrlLoading(view, request);
                        } else {
                            ret = true;
                        }
                    } else {
                        ret = super.shouldOverrideUrlLoading(view, request);
                    }
                }
            }
            return ret;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ret = super.shouldOverrideUrlLoading(view, url);
            } else {
                if (url.contains("aid") || url.contains("pid")) {
                    onUrlIntercepted(url);
                    ret = true;
                } else {
                    if (bridge != null) {
                        if (!bridge.shouldOverrideUrlLoading(view, url)) {
                            ret = super.shouldOverrideUrlLoading(view, url);
                        } else {
                            ret = true;
                        }
                    } else {
                        ret = super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }
            return ret;
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onHideCustomView() {
            onHideCustomView2();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            onShowCustomView2(view, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true marks the page's alert as handled here. Both the button and
            // cancelling confirm the JsResult, so the script blocked on alert() resumes.
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.confirm();
                        }
                    })
                    .create()
                    .show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            onProgress(progress);
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The received title is not passed on to onTitleReceived.
            onTitleReceived();
        }
    };

    /**
     * Called after initWebView, so webView already exists when createBridge runs; onBridgeReady
     * fires only for a non-null bridge.
     */
    private void initBridge() {
        bridge = createBridge();
        if (bridge != null)
            onBridgeReady();
    }

    private void loadPage() {
        // A null or empty url, expected to be set by initFields just before, reports a load error
        // instead of showing content.
        if (TextUtils.isEmpty(url)) {
            onLoadError();
        } else {
            showContent();
        }
    }

    private void initWebView() {
        webView = new GlideWebView(mContext);
        // getContainer must already exist, which is why initLayout runs first in initUI; the web
        // view fills the container in both directions.
        getContainer().addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    protected abstract ViewGroup getContainer();

    protected abstract void onProgress(int progress);

    protected abstract void initLayout();

    protected abstract void onBridgeReady();

    protected abstract WebViewJavascriptBridge createBridge();

    protected abstract void initFields();

    protected abstract void onTitleReceived();

    protected abstract void initToolbar();

    protected abstract void showContent();

    protected abstract void onUrlIntercepted(String url);

    protected abstract void onPageStart();

    protected abstract void onLoadError();

    /**
     * Receives the chrome client's onHideCustomView; onShowCustomView2 receives the matching show
     * call together with its callback.
     */
    protected abstract void onHideCustomView2();

    protected abstract void onShowCustomView2(View view, WebChromeClient.CustomViewCallback callback);

    @Override
    public void initData() {
        initToolbar();
        initFields();
        loadPage();
    }

    @Override
    public void initUI() {
        initLayout();
        initWebView();
        initBridge();
    }

    protected abstract void onLoadStateChanged(boolean loadFailed);

    protected abstract void onPageFinish();

}
