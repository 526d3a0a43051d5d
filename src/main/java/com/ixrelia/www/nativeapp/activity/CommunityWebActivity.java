/*
 * Shows a community post or another page in a WebView built at runtime, with an emoji comment
 * keyboard and a JavaScript bridge that connects the page to native code. initUI reads the intent
 * into type and postData, then sets up the title, WebView, bridge and keyboard. initData reads
 * both of those fields, so it depends on getIntentData having run first. postData is the shared
 * state: its share fields start from the intent and can be replaced by a server reply, and a
 * bridge callback fills in the poster's uid and hidden flag. The activity itself is passed to
 * BBSBridgeHandler, next to public methods that read postData or open the share, reply and
 * keyboard UI.
 */
package com.ixrelia.www.nativeapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.CommunityCommentResult;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.beans.CommunityShareInfo;
import com.ixrelia.www.nativeapp.bridge.BBSBridgeHandler;
import com.ixrelia.www.nativeapp.bridge.WebViewJavascriptBridge;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.ShareDialog;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.GlideWebView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.XhsEmoticonsKeyBoard;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityWebActivity extends BaseActivity implements View.OnTouchListener, XhsEmoticonsKeyBoard.OnSendCommentListener {
    /**
     * Intent extra keys read by getIntentData; ID holds a decimal string parsed to int, and the
     * share keys seed postData's share fields.
     */
    public static final String URL = "url";
    public static final String TYPE = "type";

    public static final String ID = "id";
    public static final String SHAREURL = "shareurl";
    public static final String SHAREIMG = "shareimg";
    public static final String SHARECONTENT = "sharecontent";
    public static final String SHAREWECHATIMG = "share_wechat_img";
    @BindView(R.id.m_fl_web_group)
    FrameLayout mFlWebGroup;
    @BindView(R.id.m_rl_emptyView_group)
    RelativeLayout mRlEmptyViewGroup;
    @BindView(R.id.m_avi_loading_anim)
    SpinKitView mAviLoadingAnim;
    @BindView(R.id.mtv_title_center)
    MTypefaceTextView mtvTitleCenter;
    @BindView(R.id.mtv_title_right)
    MTypefaceTextView mtvTitleRight;
    @BindView(R.id.mkeyboard_emoji)
    XhsEmoticonsKeyBoard mKeyboardEmoji;

    /**
     * Page type from the intent; "community" turns on the share-info fetch and keeps the keyboard
     * shown, and any other value becomes the title text.
     */
    private String type;
    private WebViewJavascriptBridge mBridge;
    /**
     * Post id, URL and share fields for this screen, filled in getIntentData and later updated by
     * the share-info reply and the OLUserInfoInsert callback.
     */
    private CommunityListBean.ResponseEntity.IndexEntity postData;
    /**
     * Created in code instead of taken from the layout, added to mFlWebGroup, and nulled in
     * onDestroy.
     */
    private GlideWebView mWebView;

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_community_web, null);
    }

    @Override
    public void initData() {
        // Share info is requested before the page loads, but the call is asynchronous, so the
        // reply can arrive before or after the page finishes.
        getShareInfo();
        loadUrl();
    }

    private void getShareInfo() {
        // type is dereferenced directly here, so the TYPE extra is required; non-community pages
        // keep the share fields from the intent.
        if(!type.equals("community")){
            return;
        }

        // The params string is sent Base64-encoded without line breaks, along with a signature
        // that HttpUtil.doEncrypt computes over the same raw string.
        String params3903 = UrlsHolder.getInstance().getParams3903(mContext, postData.getId() + "");
        String s = Base64.encodeToString(params3903.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(params3903);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getShareInfo(s, sign).enqueue(new Callback<CommunityShareInfo>() {
            @Override
            public void onResponse(Call<CommunityShareInfo> call, Response<CommunityShareInfo> response) {
                // A failed call or an empty reply leaves the intent's share values unchanged.
                if (response.body() != null && response.body().get_Response() != null) {
                    CommunityShareInfo.ResponseBean.InfoBean info = response.body().get_Response().getInfo();
                    if (info != null) {
                        setShareInfo(info);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommunityShareInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Overwrites the four share fields that getIntentData seeded from the intent extras.
     */
    private void setShareInfo(CommunityShareInfo.ResponseBean.InfoBean infoBean) {
        postData.setDesc(infoBean.getDesc());
        postData.setShareSrc(infoBean.getSrc());
        postData.setShare(infoBean.getShare());
        postData.setShare_img_url(infoBean.getShareImgUrl());
    }

    private void loadUrl() {
        // The bridge is given the target URL before loading starts.
        mBridge.determineInjectJavascriptBridge(mWebView, postData.getUrl());
        mAviLoadingAnim.setVisibility(View.VISIBLE);
        // An empty or missing URL swaps the WebView for the empty view, and tapping that view
        // calls this method again.
        if (!TextUtils.isEmpty(postData.getUrl())) {
            mWebView.loadUrl(postData.getUrl(), PhoneInfo.getInstance().getmServerTestEnv());
        } else {
            mWebView.setVisibility(View.GONE);
            mRlEmptyViewGroup.setVisibility(View.VISIBLE);
            mAviLoadingAnim.setVisibility(View.GONE);
        }
    }


    private void getIntentData() {
        Intent intent = getIntent();
        String id = intent.getStringExtra(ID);
        type = intent.getStringExtra(TYPE);
        postData = new CommunityListBean.ResponseEntity.IndexEntity();
        // A missing or empty id becomes 0, which getPostId reports as an empty string; a
        // non-numeric id makes Integer.parseInt throw NumberFormatException.
        postData.setId(TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id));
        postData.setUrl(intent.getStringExtra(URL));
        postData.setShare(intent.getStringExtra(SHAREURL));
        postData.setDesc(intent.getStringExtra(SHARECONTENT));
        postData.setShare_img_url(intent.getStringExtra(SHAREWECHATIMG));
        postData.setShareSrc(intent.getStringExtra(SHAREIMG));
    }

    @Override
    public void initUI() {
        // Intent data is read first because the title, the keyboard and later initData all use
        // type and postData.
        getIntentData();
        initTitle();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Paired with setConfigCallback(null) in onDestroy.
        setConfigCallback(windowManager);
        initWebView();
        initKeyBoard();
    }

    private void initKeyBoard() {
        // Non-community pages hide the keyboard, but it is still attached, given postData and
        // wired for sending.
        if (!type.equals("community")) {
            mKeyboardEmoji.hide();
        }
        mKeyboardEmoji.attch(this);
        mKeyboardEmoji.setData(postData);
        mKeyboardEmoji.setOnSendCommentListener(this);
    }


    //初始化webView
    private void initWebView() {
        // The WebView fills mFlWebGroup, and its clients, touch listener and bridge are all set
        // before loadUrl first runs.
        mWebView = new GlideWebView(mContext);
        mFlWebGroup.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new mCustomWebViewClient());
        mWebView.setWebChromeClient(new mCustomChromeClient());
        mWebView.setOnTouchListener(this);
        initBridge(mWebView);
    }

    //初始化js
    private void initBridge(WebView mWebView) {
        mBridge = new WebViewJavascriptBridge(mWebView);
        BBSBridgeHandler.install(mBridge, this);
    }

    private void initTitle() {
        // The constant-first comparison tolerates a null type here, unlike the equals calls in
        // getShareInfo and initKeyBoard.
        if ("community".equals(type)) {
            mtvTitleCenter.setText("内容详情");
        } else {
            mtvTitleCenter.setText(type);
        }
        mtvTitleRight.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(EventBusC ec) {
        // Only events from source 1 resend the user data to the page; other sources are ignored.
        switch (ec.getFrom()) {
            case 1:
                sendUserData();
                break;
        }
    }


    @OnClick({R.id.miv_title_goback, R.id.m_rl_emptyView_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.miv_title_goback:
                // When the keyboard still holds input, leaving asks for confirmation; otherwise
                // the screen closes at once.
                if (!mKeyboardEmoji.isEmpty()) {
                    shouExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.m_rl_emptyView_group:
                // Tapping the empty view shows the spinner and retries the same URL.
                mAviLoadingAnim.setVisibility(View.VISIBLE);
                loadUrl();
                break;
        }
    }


    /**
     * One-shot callback set by mEtRequestFocus; sendComment2JS answers it for the next sent
     * comment and then clears it.
     */
    private WebViewJavascriptBridge.ResponseCallback jSCommentCallBack;//回复评论回调

    //javaScript刷新评论数据
    private void sendComment2JS(CommunityCommentResult.ResponseBean.InfoBean infoBean) {
        Gson gson = new Gson();
        // With a pending callback, the comment JSON goes back to that caller once; without one, it
        // is pushed to the page through the OLCommentOnKeyBordWithShowDetails handler.
        if (null != jSCommentCallBack) {
            jSCommentCallBack.onCallback(gson.toJson(infoBean));
            jSCommentCallBack = null;
        } else {
            mBridge.callHandler("OLCommentOnKeyBordWithShowDetails", gson.toJson(infoBean));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back works like the go-back button: input left in the keyboard consumes the key
                // and shows the exit dialog.
                if (!mKeyboardEmoji.isEmpty()){
                    shouExitDialog();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean notHideInput() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only photo picks made for the keyboard that end with RESULT_OK pass the "select_result"
        // list back to it.
        if (requestCode == XhsEmoticonsKeyBoard.ImgSeleRequestCode && resultCode == RESULT_OK) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("select_result");
            mKeyboardEmoji.setImgSelecedData(selectedPhotos);
        }
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) mWebView.getParent()).removeAllViews();
        setConfigCallback(null);
        mWebView.setVisibility(View.GONE);
        mWebView.removeAllViews();
        mWebView.clearCache(false);
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the page hides the spinner and resets the keyboard; returning false lets
        // the WebView still handle the touch.
        mAviLoadingAnim.setVisibility(View.GONE);
        mKeyboardEmoji.reset();
        return false;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    class mCustomWebViewClient extends WebViewClient {
        /**
         * Set in onReceivedError and cleared in onPageStarted, so onPageFinished leaves the empty
         * view in place after a failed load.
         */
        private boolean isError = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            mAviLoadingAnim.setVisibility(View.GONE);
            if (!isError && null != mWebView) {
                mWebView.setVisibility(View.VISIBLE);
                mRlEmptyViewGroup.setVisibility(View.GONE);
            }
            // javascript: URLs skip the bridge hooks; after a real page finishes, a user for whom
            // LoginUtils.cheacklog passes gets their data sent to the page.
            if (null != mBridge && !url.startsWith("javascript")) {
                mBridge.onPageFinished(view);
                if (LoginUtils.cheacklog(mContext, false, LoginActivity.FROMPOST)) {
                    sendUserData();
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String overrideUrl) {
            // URLs the bridge claims are consumed here and not loaded by the WebView.
            if (null != mBridge && mBridge.shouldOverrideUrlLoading(view, overrideUrl)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, overrideUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Resetting the flag on each start lets a retry clear an earlier failure.
            if (null != mBridge && !url.startsWith("javascript")) {
                mBridge.onPageStarted(view);
            }
            isError = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the page and shows the empty view, whose tap handler retries loadUrl.
            isError = true;
            mWebView.setVisibility(View.GONE);
            mRlEmptyViewGroup.setVisibility(View.VISIBLE);
            mAviLoadingAnim.setVisibility(View.GONE);
            if (null != mBridge) {
                mBridge.onReceiveError(view);
            }
        }
    }

    class mCustomChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(mContext)
                    .setTitle("提示").setMessage(message)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }
    }

    /**
     * Builds an exit dialog from a custom layout; ok dismisses it and finishes the activity, and
     * cancel only dismisses it.
     */
    private void shouExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CommunityWebActivity.this, R.style.transdialog2);
        View view = View.inflate(CommunityWebActivity.this, R.layout.h5_exit_dialog_view, null);
        builder.setView(view);
        final AlertDialog exitDialog = builder.create();
        view.findViewById(R.id.tv_exit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.tv_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    private void sendUserData() {
        // Data is sent only when the uid is nonzero and both the token and the getSjs value are
        // non-empty; otherwise nothing happens.
        if (PhoneInfo.getInstance().getUid(mContext) != 0 && !TextUtils.isEmpty(PhoneInfo.getInstance().gettoken(mContext))
                && !TextUtils.isEmpty(PhoneInfo.getInstance().getSjs(mContext))) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The uid, user name and icon go under the keys ud, ue and ul; a JSONException is
                // only logged, and whatever was put still gets sent.
                jsonObject.put("ud", PhoneInfo.getInstance().getUid(CommunityWebActivity.this));
                jsonObject.put("ue", PhoneInfo.getInstance().getUname(mContext));
                jsonObject.put("ul", PhoneInfo.getInstance().getUserIcon(mContext));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mBridge.callHandler("OLUserInfoInsert", jsonObject.toString(), new WebViewJavascriptBridge.ResponseCallback() {
                @Override
                public void onCallback(Object object) {
                    // The page's reply is read as a map; an empty postBbsUserId or bbsIsHidden
                    // becomes 0 in postData, and a non-numeric one throws NumberFormatException.
                    JSONObject jsonObject = new JSONObject((Map<String, Object>) object);
                    String postBbsUserId = jsonObject.optString("postBbsUserId");
                    String bbsIsHidden = jsonObject.optString("bbsIsHidden");
                    postData.setUid(TextUtils.isEmpty(postBbsUserId) ? 0 : Integer.parseInt(postBbsUserId));
                    postData.setIsHidden(TextUtils.isEmpty(bbsIsHidden) ? 0 : Integer.parseInt(bbsIsHidden));
                }
            });

        }
    }

    public void showShareDialog() {
        mKeyboardEmoji.getEtChat().clearFocus();
        ShareDialog shareDialog = new ShareDialog(mContext);
        // Chat focus is cleared first, then postData's share fields are passed in, whether they
        // came from the intent or from the share-info reply.
        shareDialog.setShareData(postData.getContent(), postData.getDesc(), postData.getShare(), postData.getShareSrc(), postData.getShare_img_url(), true).show();
    }

    public void showReplyDialog(String title, String comment, String replayPlaceHoder, WebViewJavascriptBridge.ResponseCallback handler) {
        // ReplyData is an inner class of the keyboard, so it is created through that instance, and
        // the bridge handler travels with it.
        XhsEmoticonsKeyBoard.ReplyData replyData = mKeyboardEmoji.new ReplyData(title, replayPlaceHoder, comment, handler);
        mKeyboardEmoji.reply(replyData);
    }

    public String getPostId() {
        // Id 0 (no id in the intent) gives an empty string; id 42 gives "42".
        return postData.getId() == 0 ? "" : postData.getId() + "";
    }

    @Override
    public void onSend(CommunityCommentResult.ResponseBean.InfoBean infoResult, CommunityListBean.ResponseEntity.IndexEntity commentLocArea) {
        Bundle bundle = new Bundle();
        // When the hidden flag set by the OLUserInfoInsert callback is nonzero, event 11 with the
        // post id is posted before the comment goes to the page.
        bundle.putInt("id", postData.getId());
        if (postData.getIsHidden() != 0) {
            EventBus.getDefault().post(EventBusC.getInstance(11, bundle));
        }
        sendComment2JS(infoResult);
    }

    public void mEtRequestFocus(final WebViewJavascriptBridge.ResponseCallback handler) {
        // Stored for sendComment2JS, which answers it once after the next comment is sent.
        jSCommentCallBack = handler;
        mKeyboardEmoji.openSoft();
    }

    public void toPostLikeList() {
        // Opens PostUserListActivity with the post id under post_uid and userlist_type set to 2.
        ToNextUtil.toAty(mContext, PostUserListActivity.class, new String[]{"post_uid", String.valueOf(postData.getId())},
                new String[]{"userlist_type", "2"});
    }

    public String getPostUserId() {
        // Returns "0" until the OLUserInfoInsert reply sets the uid.
        return postData.getUid() + "";
    }
}
