/*
 * Hosts a page in a WebView that is built in code and added to a frame from the layout, while
 * subclasses supply the content view, any extra WebView setup and a hook that runs just before the
 * first load. initUI finds the views and calls initview. initview reads the URL and share fields
 * from the launching intent, applies the shared settings, installs a chrome client for titles,
 * alerts, full-screen video, progress and file picking, lets the subclass adjust the WebView, and
 * then wires a JavaScript bridge. The page loads only on the first onResume, with extra request
 * headers, so initUI must have run before that. File picks come back through onActivityResult,
 * which passes the chosen URI to the callback the chrome client stored and then clears it.
 */
package com.ixrelia.www.nativeapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.bridge.ArticleBridgeHandler;
import com.ixrelia.www.nativeapp.bridge.WebViewJavascriptBridge;
import com.ixrelia.www.nativeapp.dialog.ShareDialog;
import com.ixrelia.www.nativeapp.utils.NetWorkState;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.widget.MWebview;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebBaseActivity extends BaseActivity {
    public View contentView;

    public FrameLayout layouth5;
    public static final String H5URL = "h5url";
    /**
     * Page address from the H5URL extra; it is read only after onLoadUrl runs, so a subclass can
     * still replace it there.
     */
    String h5Url;
    public static final String SHAREIAMGEURL = "shareiamgeurl";
    public static final String SHAREURL = "shareUrl";
    public static final String SHREDES = "share_des";
    /**
     * Share title from the SHARECONTENT extra; if that is null or empty, onReceivedTitle fills it
     * with the page title.
     */
    String sharecontent;
    String shareUrl;
    String shareiamgeurl;
    String des;
    public static final String SHARECONTENT = "sharecontent";
    public WebViewJavascriptBridge mBridge;
    public View menushare;
    public View menugoback;

    public View goTop;
    public WebView webView;
    /**
     * Full-screen view the page asked to show, or null when none is shown; it keeps a second
     * custom view from being shown over the first.
     */
    private View currentView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout video;
    private View webViewlayout;
    ProgressBar progressbar;
    /**
     * A subclass sets this before the first onResume to get the app suffix appended to the default
     * user agent before the page loads.
     */
    protected boolean customUserAgnet = false;

    @Override
    public View initContentView() {
        return setMContentView();
    }

    @Override
    public void initUI() {
        // Stores the application-level WindowManager through reflection; onDestroy passes null to
        // clear it again.
        setConfigCallback((WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE));
        contentView = findViewById(R.id.contentView_toH5);
        video = (FrameLayout) findViewById(R.id.videoframelayout);
        webViewlayout = findViewById(R.id.webViewlayout);
        progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
        initview();
    }

    void initview() {
        h5Url = getIntent().getStringExtra(WebBaseActivity.H5URL);
        sharecontent = getIntent().getStringExtra(WebBaseActivity.SHARECONTENT);
        shareUrl = getIntent().getStringExtra(WebBaseActivity.SHAREURL);
        shareiamgeurl = getIntent().getStringExtra(WebBaseActivity.SHAREIAMGEURL);
        des = getIntent().getStringExtra(WebBaseActivity.SHREDES);


        layouth5 = (FrameLayout) findViewById(R.id.webView_layout);
        menushare = findViewById(R.id.menu_share);
        menugoback = findViewById(R.id.menu_goback);
        menushare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        goTop = findViewById(R.id.gotop);

        // Built with the activity context and sized to fill layouth5; every later step in this
        // method assumes the field is set.
        webView = new MWebview(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);

        layouth5.addView(webView);

        // Shared settings are applied before setting(webView) runs, so a subclass can override any
        // of them.
        initWebViewSettings();

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        goTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageUp(true) jumps to the top of the page instead of scrolling one page.
                webView.pageUp(true);

            }
        });

        final android.webkit.WebChromeClient chromeClient = new WebChromeClient() {


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(sharecontent)) {
                    sharecontent = title;
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebBaseActivity.this)
                        .setTitle("提示").setMessage(message)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one custom view at a time: a second request is dismissed at once through
                // its own callback.
                if (currentView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                currentView = view;
                customViewCallback = callback;
                video.setVisibility(View.VISIBLE);
                video.addView(view);
                // INVISIBLE rather than GONE keeps the web layout's space, so it reappears
                // unchanged when the video closes.
                webViewlayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onHideCustomView() {
                if (currentView == null) {
                    return;
                }
                webViewlayout.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                video.removeView(currentView);
                // The WebView is told only after the view has been removed, and clearing
                // currentView lets a later custom view be shown.
                if (null != customViewCallback) {
                    customViewCallback.onCustomViewHidden();
                }
                currentView = null;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 100 the bar is hidden, and any lower value shows
                // it again; for example, after 100 hides it, a new navigation reporting 10 makes
                // it visible at 10.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == progressbar.getVisibility()) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    progressbar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }


            //版本5.0及其以上用此回调处理
            public boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> filePathCallback,
                                              FileChooserParams fileChooserParams){
                // Returning true means this activity now owns filePathCallback and must answer it
                // once; onActivityResult does that for FILECHOOSER_RESULTCODE.
                openFileChooserImpl(filePathCallback);
                return true;
            }

            //            版本4.1-5.0用此回调处理
            public void openFileChooser (ValueCallback < Uri > uploadMsg, String acceptType, String capture){
                openFileChooserImpl4(uploadMsg);
            }

            // The callback is kept in a field because the picked file arrives later in
            // onActivityResult under FILECHOOSER_RESULTCODE_ANDROID_4.
            private void openFileChooserImpl4 (ValueCallback < Uri > uploadMsg){
                mUploadMessage4 = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE_ANDROID_4);
            }

            private void openFileChooserImpl (ValueCallback < Uri[] > uploadMsg){

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // An explicit ACTION_CHOOSER makes the user pick an app, and its request code
                // selects the array branch in onActivityResult.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
            }
        };


        webView.setWebChromeClient(chromeClient);


        setting(webView);
        initBridge(webView);
    }

    /**
     * Supplies the root view returned by initContentView; it must contain every id that initUI and
     * initview look up.
     */
    abstract View setMContentView();

    /**
     * Called after the chrome client is set and before the bridge is created.
     */
    abstract void setting(WebView mWebView);

    /**
     * Uses the share fields as they stand, so the title may be the page title taken from
     * onReceivedTitle.
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(mContext);
        shareDialog.setShareData(sharecontent, des, shareUrl, shareiamgeurl, shareiamgeurl,false).show();
    }


    /**
     * Pending callback for the array-based picker, or null when no pick is waiting.
     */
    public ValueCallback<Uri[]> mUploadMessage;
    private ValueCallback<Uri> mUploadMessage4;
    /**
     * The two request codes tell the array and single-URI picker flows apart in onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 10001;
    private final static int FILECHOOSER_RESULTCODE_ANDROID_4 = 10002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // A cancelled pick or a missing intent gives null, which is answered with an empty
            // array. The field is then cleared so a later chooser can store its own callback.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if(result != null){
                mUploadMessage.onReceiveValue(new Uri[]{result});
            }else{
                mUploadMessage.onReceiveValue(new Uri[0]);
            }
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_ANDROID_4) {
            if (null == mUploadMessage4) return;
            // The single-URI flow passes null straight through when the pick is cancelled.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage4.onReceiveValue(result);
            mUploadMessage4 = null;
        }


    }

   private void initWebViewSettings() {
        // Starts at 25 percent zoom, which works with the wide viewport and overview mode set
        // below.
        webView.setInitialScale(25);
        // The cache mode is fixed once, at setup. Offline, cached copies are used whatever their
        // age and the network is tried only when nothing is cached; online, normal cache rules
        // apply.
        if (NetWorkState.getInstance().isConnect(this)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBuiltInZoomControls(false);
        settings.setBlockNetworkImage(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高网页渲染的优先级
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Kept in mBridge because onResume, onPause and sendUserData all call into it.
     */
    private void initBridge(WebView webView) {
        mBridge = new WebViewJavascriptBridge(webView);
        ArticleBridgeHandler.install(mBridge, this);
    }


    /**
     * Runs once, on the first onResume, after the headers are built and before bridge injection
     * and loadUrl.
     */
    abstract void onLoadUrl();

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeAllViews();
        // Clears the WindowManager reference that initUI stored.
        setConfigCallback(null);

        // Teardown order: hide, drop child views, clear the in-memory cache only (false leaves
        // disk files), then destroy. The field is set to null after destroy.
        webView.setVisibility(View.GONE);
        webView.removeAllViews();
        webView.clearCache(false);
        webView.destroy();
        webView = null;
        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Makes the load in onResume run only once for each activity instance.
     */
    private boolean first = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (first) {
            first = false;
            Map<String, String> headers = new HashMap<>();
            // Both values are Base64 without line breaks; USERENV also uses the URL-safe alphabet,
            // so '+' and '/' become '-' and '_'.
            headers.put("OLENV", Base64.encodeToString(PhoneInfo.getInstance().getPhoneInfo(this).getBytes(), Base64.NO_WRAP));
            headers.put("USERENV", Base64.encodeToString(PhoneInfo.getInstance().getConnInfo(this).getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
            if (customUserAgnet) {
                // Appends a fixed app suffix to the WebView's default agent; this happens before
                // loadUrl so the first request already carries it.
                final String builtInAgent = webView.getSettings().getUserAgentString();
                final StringBuffer stringBuffer = new StringBuffer(builtInAgent);
                stringBuffer.append(" appName/OL时尚志 BundleID/com.ixrelia.www.nativeapp");
                final String customeUserAgent = stringBuffer.toString();
                webView.getSettings().setUserAgentString(customeUserAgent);
            }
            Intent intent = getIntent();
            // Referer is sent only when the launching intent carries a non-empty value.
            String referer = intent.getStringExtra("referer");
            if (!TextUtils.isEmpty(referer)) {
                headers.put("Referer", referer);
            }
            headers.put("TESTENV", PhoneInfo.getInstance().getmApiTestEnv());
            onLoadUrl();
            mBridge.determineInjectJavascriptBridge(webView, h5Url);
            webView.loadUrl(h5Url, headers);
        }
        // Runs on every resume and matches webView.onPause in onPause.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the page, through the bridge, to close its video before the WebView pauses.
        mBridge.callHandler("OLCloseVideo");
        webView.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();

    }

    public void sendUserData() {
        // Sends nothing unless the uid is non-zero and both the token and the sjs value are
        // non-empty.
        if (PhoneInfo.getInstance().getUid(mContext) != 0
                && !TextUtils.isEmpty(PhoneInfo.getInstance().gettoken(this))
                && !TextUtils.isEmpty(PhoneInfo.getInstance().getSjs(mContext))) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ud", PhoneInfo.getInstance().getUid(this));
                jsonObject.put("ue", PhoneInfo.getInstance().getUname(mContext));
                jsonObject.put("ul", PhoneInfo.getInstance().getUserIcon(mContext));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a put fails, the keys added before it are still sent.
            mBridge.callHandler("OLUserInfoInsert", jsonObject.toString());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; default back handling runs only when
        // there is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {//按返回键操作并且能回退页面
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Follows WebView.mWebViewCore to its mBrowserFrame type and then to the static
     * sConfigCallback, and sets that object's mWindowManager. If any field is missing, the
     * exception is swallowed and the method does nothing; it also returns early when the static is
     * null.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            Field field_webViewCore = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> webViewCore = field_webViewCore.getType();

            Field field_browserFrame = webViewCore.getDeclaredField("mBrowserFrame");
            Class<?> browserFrame = field_browserFrame.getType();

            Field sConfigCallback = browserFrame
                    .getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
            Object configCallback = sConfigCallback.get(null);
            if (null == configCallback) {
                return;
            }

            Field field = sConfigCallback.getType().getDeclaredField(
                    "mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);

        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {

    }
}
