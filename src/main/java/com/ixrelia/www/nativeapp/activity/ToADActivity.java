/*
 * Shows an ad landing page in the WebView provided by WebBaseActivity, set up from intent extras
 * for the ad type and for whether deep links may leave the app. setting() wires the back button, a
 * tap-to-reload empty view, and a WebViewClient that hands .apk links and, when allowed,
 * non-http(s) links to other apps and then closes this screen. onLoadUrl() shows the empty view
 * when h5Url is empty. Otherwise it posts that URL with the user's uid, token and sjs, and fills
 * any share text, image or link still empty from the response's data object. onPause and onResume
 * pass the lifecycle on to the WebView.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.loopj.android.http.RequestParams;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Decriptsion 广告详情页
 */
public class ToADActivity extends WebBaseActivity {

    private static final String TAG = "ToADActivity";

    /**
     * Intent extra key for the ad type string read in setting(); the values "KDXF" and "thirdAd"
     * turn off the custom user agent.
     */
    public final static String AD_TYPE = "ad_type";

    public final static String REFERER = "referer";

    /**
     * Intent extra key for a boolean; when it is absent it defaults to false, so deep links stay
     * inside the WebView unless the caller opts in.
     */
    public final static String CAN_DEEPLINK = "can_deeplink";

    private boolean canDeeplink = false;

    private View emptyView;

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    View setMContentView() {
        return View.inflate(this, R.layout.activity_go_ad, null);
    }

    @Override
    void setting(final WebView webView) {
        emptyView     = findViewById(R.id.emptyView_toH5);
        String adType = getIntent().getStringExtra(AD_TYPE);
        canDeeplink   = getIntent().getBooleanExtra(CAN_DEEPLINK, false);
        // Clears the inherited customUserAgnet flag only for these two exact, case-sensitive ad
        // type values; any other value, including null, keeps it unchanged.
        if ("KDXF".equals(adType) || "thirdAd".equals(adType)) {//KDXF及第三方广告不使用自定义UserAgent
            customUserAgnet=false;
        }
        // Always fetches from the network, so a reload from the empty view never shows a cached
        // copy.
        webView.getSettings().setCacheMode(        WebSettings.LOAD_NO_CACHE);
        menugoback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the empty view reloads the current page, giving a retry path after a failed
        // load.
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error, so such a page is never
                // shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mBridge != null) {
                    // Navigations to "javascript..." URLs are skipped so the bridge is only told
                    // about real page loads.
                    if (!url.startsWith("javascript")) {
                        mBridge.onPageFinished(view);
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains(".apk")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    finish();
                    return true;
                } else if (isDeepLink(url) && canDeeplink) {
                    //非普通网络地址,按地址string，尝试启动intent对应的internet
                    Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // If no app can handle the link, the method still returns true without
                    // finishing, so the navigation is dropped and the current page stays.
                    if (HttpUtil.deviceCanHandleIntent(mContext, deepLinkIntent)) {
                        deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(deepLinkIntent);
                        finish();
                    }
                    return true;
                }
                // Returning false lets the WebView load ordinary http(s) URLs itself, and also
                // non-http ones when canDeeplink is false.
                return false;
            }

            /**
             * 判断是否为deeplink
             * @param url
             * @return
             */
            public boolean isDeepLink(String url){
                return !isHttpUrl(url);
            }

            /**
             * 判断url是http或https
             * @param url
             * @return
             */
            public boolean isHttpUrl(String url) {
                if(null == url)
                    return false;

                return url.startsWith("http:")?true:url.startsWith("https:");
            }
        });

    }

    @Override
    void onLoadUrl() {
        if (TextUtils.isEmpty(h5Url)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            cheack2018(h5Url);
        }
    }

    /**
     * Sends nothing unless uid is non-zero and both token and sjs are non-empty, so guests get no
     * share data from this request.
     */
    private void cheack2018(String url) {
        RequestParams params = new RequestParams();
        params.put("ud", PhoneInfo.getInstance().getUid(this));
        params.put("un", PhoneInfo.getInstance().gettoken(this));
        params.put("sjs", PhoneInfo.getInstance().getSjs(this));
        if (PhoneInfo.getInstance().getUid(this) != 0&&!TextUtils.isEmpty(PhoneInfo.getInstance().gettoken(this))
                &&!TextUtils.isEmpty(PhoneInfo.getInstance().getSjs(this))) {
            params.put("url", url);
            BaseEngine baseEngine = new BaseEngine(getApplicationContext());
            baseEngine.getStringPost(UrlsHolder.getInstance().getHOMEFOCUS2108(PhoneInfo.getInstance().getUid(this), PhoneInfo.getInstance().gettoken(this), PhoneInfo.getInstance().getSjs(this),url), new BaseEngine.CallbackString() {
                @Override
                public void finish(String body) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(body);
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        if (jsonObject1 == null) {
                            return;
                        }
                        // Each share field is filled only while it is empty, so values set before
                        // the response arrives take precedence over "tt", "iu" and "shu".
                        if (TextUtils.isEmpty(sharecontent)) {
                            sharecontent = jsonObject1.optString("tt");
                        }
                        if (TextUtils.isEmpty(shareiamgeurl)) {
                            shareiamgeurl = jsonObject1.optString("iu");
                        }
                        if (TextUtils.isEmpty(shareUrl)) {
                            shareUrl = jsonObject1.optString("shu");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // On failure, the share fields are left as they were.
                @Override
                public void error() {

                }
            }, params);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses WebView processing along with the activity; onResume below restarts it.
        webView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

}
