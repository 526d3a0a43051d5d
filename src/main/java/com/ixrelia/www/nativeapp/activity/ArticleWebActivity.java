/*
 * Shows one article web page in a WebView, plus an ad banner, a progress bar and an error view, by
 * filling in the hooks of BaseWebAtivity. initToolbar reads the page URL from the launching
 * intent, and both loadPage and showContent then use that URL, so it must be set before either
 * runs. Page events drive the views: the progress bar appears on start, tracks progress and hides
 * on any load-state change, and the empty view appears on error. When a page finishes, user info
 * is pushed into it through the JavaScript bridge; links the page opens go to a new instance of
 * this activity.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.ixrelia.www.nativeap.Ads;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseWebAtivity;
import com.ixrelia.www.nativeapp.bridge.ArticleBridgeHandler;
import com.ixrelia.www.nativeapp.bridge.WebViewJavascriptBridge;
import com.ixrelia.www.nativeapp.d.AdApi;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterLoadingView;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterVideoView;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.H5MediaController;
import com.ixrelia.www.nativeapp.f.ActivityLauncher;
import com.ixrelia.www.nativeapp.f.DeviceInfo;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情页Activity
 *
 */
public class ArticleWebActivity extends BaseWebAtivity {

    /**
     * Bound by ButterKnife to the ids of the layout returned by createContentView.
     */
    @BindView(R.id.menu_goback)
    ImageView menuGoback;
    @BindView(R.id.menu_share)
    ImageView menuShare;
    @BindView(R.id.m_action_bar_article_web)
    RelativeLayout mActionBarArticleWeb;
    @BindView(R.id.m_fl_web_group)
    FrameLayout mFlWebGroup;
    @BindView(R.id.m_pb_article)
    ProgressBar mPbArticle;
    @BindView(R.id.m_ll_danmu_group)
    LinearLayout mLlDanmuGroup;
    @BindView(R.id.menu_danmu)
    ImageView menuDanmu;
    @BindView(R.id.menu_send)
    MTypefaceTextView menuSend;
    @BindView(R.id.menu_like)
    ImageView menuLike;
    @BindView(R.id.m_bottom_bar_article_web)
    RelativeLayout mBottomBarArticleWeb;
    @BindView(R.id.menu_comment)
    ImageView menuComment;
    @BindView(R.id.edit_comment_up)
    EditText editCommentUp;
    @BindView(R.id.m_tv_comment_hint)
    MTypefaceTextView mTvCommentHint;
    @BindView(R.id.m_comment_bar_article_web)
    RelativeLayout mCommentBarArticleWeb;
    @BindView(R.id.clickToRefresh_toH5)
    ImageView clickToRefreshToH5;
    @BindView(R.id.emptyView_article_web)
    RelativeLayout emptyViewArticleWeb;
    @BindView(R.id.error_text1)
    MTypefaceTextView errorText1;
    @BindView(R.id.gv_img_select)
    GridView gvImgSelect;
    @BindView(R.id.iv_img_selector)
    ImageView ivImgSelector;
    @BindView(R.id.tv_img_num)
    TextView tvImgNum;
    @BindView(R.id.iv_img_num)
    ImageView ivImgNum;
    @BindView(R.id.img_selector_group)
    RelativeLayout imgSelectorGroup;

    @BindView(R.id.h5_videoView)
    FensterVideoView h5VideoView;
    @BindView(R.id.h5_loadingView)
    FensterLoadingView h5LoadingView;
    @BindView(R.id.h5_controller)
    H5MediaController h5Controller;
    @BindView(R.id.h5_videogroup)
    RelativeLayout h5Videogroup;
    @BindView(R.id.video_cover)
    RelativeLayout videoCover;
    @BindView(R.id.video_image)
    ImageView videoImage;
    @BindView(R.id.video_play_image)
    ImageView videoPlayImage;
    @BindView(R.id.h5_guide)
    ImageView h5Guide;

    /**
     * Banner image; showAd stores the displayed Ads object as its tag.
     */
    @BindView(R.id.imageAd)
    ImageView mIvAdImg;
    @BindView(R.id.titleAd)
    RelativeLayout mWebAdGroup;


    @BindView(R.id.adclosebtn)
    ImageView adclosebtn;


    /**
     * Makes the banner group visible, then has Glide load the image URL from getIu into the
     * banner, showing the placeholder colour until it arrives.
     */
    private void showAd(Ads ad) {
        mWebAdGroup.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(ad.getIu())
                .placeholder(R.color.img_placeholder)
                .into(mIvAdImg);

        // Attaches the ad record to the image view, so the view carries the ad it is showing.
        mIvAdImg.setTag(ad);

    }


    private void loadPage() {
        // Requests ads for the current article URL; on failure nothing changes, so the banner
        // group keeps its layout visibility.
        AdApi.getInstance().loadAds(context, url, new AdApi.AdCallback() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onSuccess(List<Ads> ads) {
                    // Only the first ad in the returned list is shown.
                    ArticleWebActivity.this.showAd(ads.get(0));
            }
        });
    }

    /**
     * Holds the "ar" intent extra read in initToolbar.
     */
    private String articleTag;


    @Override
    public boolean isShareEnabled() {
        return false;
    }



    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }


    @Override
    protected void initFields() {

    }

    @Override
    protected void initToolbar() {
        // The "link" key matches the one onUrlIntercepted uses, so pages opened from links receive
        // their URL the same way.
        url = getIntent().getStringExtra("link");
        articleTag = getIntent().getStringExtra("ar");
    }
    private void initBridge() {
    }

    @Override
    protected void initLayout() {
        // ShareSDK is initialised with this activity as its context when the layout is set up.
        ShareSDK.initSDK(this);

    }

    @OnClick({2131427718, 2131427719, 2131427717, 2131427472, 2131427474, 2131427475, 2131427476, 2131427478,
            2131427479, 2131427477, 2131427473, 2131427480, 2131427482, 2131427483, 2131427481, 2131427484, 2131427487,
            2131427489, 2131427491, 2131427488, 2131427490, 2131427486, 2131427493, 2131427494, 2131427495, 2131427496,
            2131427492, 2131427485, 2131427498, 2131427499, 2131427497, 2131427500, 2131427501})
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public View createContentView() {
        // The null root means the layout gets no parent layout params here; the base class places
        // the view.
        return View.inflate(context, R.layout.activity_article_web, null);
    }


    @Override
    public void initData() {
        // The base setup runs first, then the ad request for the URL.
        super.initData();

        loadPage();
        initBridge();
    }

    @Override
    protected void showContent() {
        // Loads the article URL along with the request parameters supplied by DeviceInfo.
        webView.load(url, DeviceInfo.getInstance().getRequestParams());
    }

    @Override
    protected WebViewJavascriptBridge createBridge() {
        return new WebViewJavascriptBridge(webView);
    }

    @Override
    protected void onPageStart() {
        // Progress bar appears on page start and is hidden again in onLoadStateChanged.
        mPbArticle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoadError() {
        // Only shows the empty view; nothing in this class hides it again.
        emptyViewArticleWeb.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onLoadStateChanged(boolean finish) {
        // Hides the bar whatever the value of finish, so a failed load also removes it.
        mPbArticle.setVisibility(View.GONE);

    }

    @Override
    protected void onPageFinish() {
        // Builds a JSON object with keys ud, ue and ul from DeviceInfo; getUd is passed the
        // activity, the others the context field.
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("ud", DeviceInfo.getInstance().getUd(this));
            userInfo.put("ue", DeviceInfo.getInstance().getUe(context));
            userInfo.put("ul", DeviceInfo.getInstance().getUl(context));
        } catch (JSONException e) {
            // If a put fails, the stack trace is printed and the partly filled object is still
            // sent below.
            e.printStackTrace();
        }
        // Sends the JSON as a string to the page-side handler named OLUserInfoInsert.
        bridge.callHandler("OLUserInfoInsert", userInfo.toString());

    }

    @Override
    protected void onProgress(int progress) {
        mPbArticle.setProgress(progress);
    }

    @Override
    protected ViewGroup getContainer() {
        // The frame layout that the base class uses to hold the WebView.
        return mFlWebGroup;
    }

    @Override
    protected void onTitleReceived() {

    }

    @Override
    protected void onShowCustomView2(View view, WebChromeClient.CustomViewCallback callback) {

    }



    @Override
    protected void onHideCustomView2() {

    }

    // Opens the intercepted link in a new article page
    @Override
    protected void onUrlIntercepted(String url) {
        // Passes key/value pairs to the launcher: type set to "ar" and link set to the intercepted
        // URL.
        ActivityLauncher.start(context, ArticleWebActivity.class, new String[][]{{"type", "ar"}, {"link", url}});
    }

    @Override
    protected void onBridgeReady() {
        // Registers the article handlers on the bridge once it is ready, with this activity as
        // their host.
        ArticleBridgeHandler.install(bridge, this);
    }
}
