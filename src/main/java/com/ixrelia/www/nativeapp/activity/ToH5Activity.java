/*
 * Shows a web article in the WebView supplied by WebBaseActivity, with a native comment bar, a
 * collect toggle, a top banner ad, a scrolling bullet-comment (danmu) overlay and, when the "type"
 * extra is "vio", a native video player above the page. setting() reads the type, binds views and
 * listeners, and hides menus that the type does not allow. onLoadUrl() starts the ad request and
 * the 2108 status request, and initData() loads the danmu list. A comment goes through an optional
 * picture upload, then the post. On success it is pushed into the page through the bridge and
 * inserted as a danmu. Danmu rows, the recycled item views and flags such as isshowing, hasDanmu
 * and cencel are shared between scheduled runnables, animators and network callbacks, all running
 * on the main thread.
 */
package com.ixrelia.www.nativeapp.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.adapter.ImgSelectorAdapter;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.beans.CommentResultBean;
import com.ixrelia.www.nativeapp.beans.Danmu;
import com.ixrelia.www.nativeapp.beans.MApiAdBean;
import com.ixrelia.www.nativeapp.beans.UploadPicResult;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.FensterPlayerControllerVisibilityListener;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.play.FensterVideoStateListener;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterLoadingView;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterVideoView;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.H5MediaController;
import com.ixrelia.www.nativeapp.http.AdEngine;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.utils.ActivityUtils;
import com.ixrelia.www.nativeapp.utils.AnimUtils;
import com.ixrelia.www.nativeapp.utils.BitmapUtils;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.NetWorkState;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.utils.ViewUtils;
import com.ixrelia.www.nativeapp.utils.WindowUtils;
import com.ixrelia.www.nativeapp.widget.MWebview;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as the listener for clicks, text edits, focus, root layout changes, Glide
 * results, ad results, picture deletion and video player events, so onClick and the other
 * callbacks must tell their sources apart by view id or by state flags.
 */
public class ToH5Activity extends WebBaseActivity implements View.OnLayoutChangeListener,
        RequestListener, AdEngine.CallbackAD, View.OnClickListener, TextWatcher, View.OnFocusChangeListener, ImgSelectorAdapter.OnImageDelete,
        MediaPlayer.OnPreparedListener, FensterVideoStateListener, MediaPlayer.OnCompletionListener, View.OnTouchListener,
        FensterPlayerControllerVisibilityListener, MediaPlayer.OnErrorListener, H5MediaController.MediaFullscreenListener {
    private RelativeLayout titleAd;
    private ImageView adclosebtn;
    private ImageView imageAd;
    private View emptyView;
    private ImageView menuLike;
    /**
     * Mirrors whether the current page is collected. handle2108 sets it from the server, and only
     * a confirmed like or unlike response changes it afterwards; like() reads it to choose which
     * request to send.
     */
    private boolean collectornot = false;
    /**
     * Becomes true when the user closes the ad or the ad request reports no ad. While it is true,
     * the scroll, page-top and fullscreen handlers leave titleAd hidden; showAd resets it to
     * false.
     */
    private boolean titleAdgone = false;
    private ImageView menuDanmu;
    /**
     * The input in the expanded comment bar (commentGroupUp). Its text is copied to and from
     * mETNormal, the collapsed bar's input, whenever the keyboard opens or closes.
     */
    private EditText edit;
    private EditText mETNormal;
    private TextView menuSend;
    private RelativeLayout commentGroup;
    private RelativeLayout commentGroupUp;
    private RelativeLayout mCommentGroupAll;
    /**
     * A single reused toast, so that repeated over-length input does not stack toasts and
     * handleText can cancel it once the length is valid again.
     */
    private Toast toast;
    private ImageView menuComment;
    private LinearLayout danmuGroup;
    /**
     * Set true by startDanmu once a non-empty list starts playing and not reset anywhere in this
     * class. After that, the danmu menu only toggles visibility instead of starting a new round.
     */
    private boolean isshowing = false;
    /**
     * Number of danmu animations finished in the current round. When it reaches damuList.size()
     * the next round starts.
     */
    private int animCount = 0;
    /**
     * The list played in each round. It is only created in initData, so it stays null for the
     * "live" and "comment" types.
     */
    private List<Danmu> damuList;
    public String type;
    private String commentUrl;
    /**
     * Every row container inside danmuGroup, in layout order.
     */
    private List<RelativeLayout> danmuViews;
    /**
     * Rows currently free to start a new danmu. A row is removed when a danmu starts in it and
     * added back once that danmu's tail has fully entered the screen.
     */
    private List<RelativeLayout> danmu4Views;
    /**
     * Pool of detached danmu item views. Views return here when their animation ends and are
     * reused before any new one is inflated.
     */
    private List<View> danmuBodys;
    /**
     * Set in onDestroy. Pending danmu runnables and network callbacks check it and return, so they
     * never touch views after destruction.
     */
    private boolean cencel = false;
    /**
     * The latest list fetched while a round was already playing. onAnimationEnd swaps it into
     * damuList at the end of the round.
     */
    private List<Danmu> newDanmu;
    /**
     * True after loadDanmu has parsed a non-null list. showDanmu uses it to decide between
     * starting playback and fetching again.
     */
    private boolean hasDanmu = false;
    /**
     * True while the user has hidden an already running overlay, so onPause and onResume skip the
     * fade animations.
     */
    private boolean danmuHide = false;
    private RelativeLayout imgSelectorGroup;
    /**
     * Picked picture paths, at most 3. The same list instance is given to the adapter, so clearing
     * it and calling notifyDataSetChanged updates the grid.
     */
    private List<String> imgSelectPathList;
    private ImgSelectorAdapter imgSelectAdapter;
    /**
     * True while the picture panel is open. The layout-change handler returns early on this flag,
     * so keyboard movement caused by opening the panel does not swap the comment bars.
     */
    private boolean onSelector = false;
    private ImageView mIvPicNumIcon;
    private TextView mTvPicNum;
    /**
     * True between onResume and onPause. The login redirect in onLayoutChange only fires while it
     * is true.
     */
    private boolean resume;

    /**
     * Mirrors the controller visibility reported by onControlsVisibilityChange; onTouch uses it to
     * toggle the controller.
     */
    private boolean controllerShow = false;
    /**
     * True only after onPrepared started playback while in the foreground. onResume restarts the
     * video only when it is set.
     */
    private boolean isPlay = false;
    private RelativeLayout mRlVideoGroup;
    private FensterVideoView mH5VideoView;
    private FensterLoadingView mLoadingView;
    private H5MediaController mH5Controller;
    private View mVideoCover;
    private ImageButton mFullscreenButton;
    /**
     * Playback position saved in onPause and used by onResume to seek back after restarting.
     */
    private int playPos;

    @Override
    View setMContentView() {
        return View.inflate(this, R.layout.activity_go_h5, null);
    }

    /**
     * The type is normalized to an empty string before anything else, because initView and later
     * code call type.equals directly. initView must run before setlisener, since the listeners are
     * attached to the views it looks up.
     */
    @Override
    void setting(WebView webView) {
        Slidr.attach(this,getSlidrConfig());
        type = getIntent().getStringExtra("type");
        if (type == null){
            type="";
        }

        initView(webView);
        initWebview(webView);
        setlisener();
        initDanMuView();

        if (type.equals("vio")){
            initVideo();
        }




    }

    /**
     * Only runs for type "vio". The video address comes from the "vil" extra and the controller
     * title from "sharecontent". The cover starts hidden, so setVideo leads straight to
     * onPrepared, which starts playback when the activity is in the foreground.
     */
    private void initVideo() {
        mRlVideoGroup = (RelativeLayout) findViewById(R.id.h5_videogroup);
        mRlVideoGroup.setVisibility(View.VISIBLE);
        mH5VideoView = (FensterVideoView) findViewById(R.id.h5_videoView);
        mH5Controller = (H5MediaController) findViewById(R.id.h5_controller);
        mLoadingView = (FensterLoadingView) findViewById(R.id.h5_loadingView);
        mH5VideoView.setMediaController(mH5Controller);
        mVideoCover = findViewById(R.id.video_cover);

        initVideoListener();

        mVideoCover.setVisibility(View.GONE);
        mH5Controller.hide();
        mH5VideoView.setVideo(getIntent().getStringExtra("vil"));
        mH5Controller.setmTopTitleText(getIntent().getStringExtra("sharecontent"));

        // A thumbnail of the same video is drawn into the vedioimage view, sized from the x750 and
        // x422 dimensions.
        BitmapUtils.getInstance().createVideoThumbnail(getIntent().getStringExtra("vil"),
                getResources().getDimension(R.dimen.x750),getResources().getDimension(R.dimen.x422),
                (ImageView) findViewById(R.id.vedioimage),this);

    }

    /**
     * Must run after initVideo has looked up the views, because every player, cover and controller
     * callback is routed to this activity here.
     */
    private void initVideoListener() {
        mH5VideoView.setOnPlayStateListener(this);
        mH5VideoView.setOnPreparedListener(this);
        mH5VideoView.setOnCompletionListener(this);
        mH5VideoView.setOnTouchListener(this);
        mH5VideoView.setOnErrorListener(this);
        mH5Controller.setmFullScreenListener(this);
        mVideoCover.setOnClickListener(this);
        mH5Controller.setVisibilityListener(this);
    }

    /**
     * damuList is only created on this path, so every later danmu method assumes the type is
     * neither "live" nor "comment".
     */
    @Override
    public void initData() {//请求弹幕列表(直播和评论页除外)
        if (!type.equals("live") && !type.equals("comment")){
            damuList = new ArrayList<>();
            loadDanmu();
        }
        super.initData();
    }

    /**
     * The result comes back through finish(List) when ads exist and through finish(String) when
     * there are none.
     */
    private void iniTAD(String hurl ) {//广告
        AdEngine.getInstance().getAd(mContext,hurl,this);
    }

    /**
     * Uses only the first ad in the list. A null first entry leaves the ad bar untouched, while
     * otherwise the bar is shown and the image is loaded with this activity as the Glide listener.
     */
    private void showAd(List<MApiAdBean> adlist) {
        final MApiAdBean ads = adlist.get(0);
        if (ads == null) {
            return;
        }

        titleAdgone = false;
        titleAd.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(ads.getIu()).listener(this).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageAd);
        // The click opens the ad page with the ad's fields and then marks the ad clicked, so later
        // clicks pass true as the clicked state.
        imageAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToNextUtil.startADActivity(mContext,ads.getVal(),
                        ads.getTt(),ads.getShu(), ads.getIu(), ads.getClickUrl(),ads.isClicked(),
                        "ad", ads.getDeep_link_url(), ads.getReferer(), ads.getAppDeepLink());
                ads.setClicked(true);
            }
        });
    }

    private void setlisener() {
        // The toast is built once here and reused by handleText.
        toast = Toast.makeText(this,"评论字数已达上限40字",Toast.LENGTH_SHORT);

        menuLike.setOnClickListener(this);
        adclosebtn.setOnClickListener(this);
        menuDanmu.setOnClickListener(this);
        menuSend.setOnClickListener(this);
        edit.addTextChangedListener(this);
        edit.setOnFocusChangeListener(this);
        menuComment.setOnClickListener(this);
        // Send starts disabled. handleText or a completed picture pick is what enables it.
        menuSend.setClickable(false);
        menugoback.setOnClickListener(this);

    }

    public void turnScreen( boolean turnTOFullScreen){
        // Fullscreen makes the video group fill the screen and forces landscape. Leaving
        // fullscreen restores the x422 height and portrait. Fullscreen hides the comment bar and
        // leaving fullscreen shows it again.
        if (turnTOFullScreen){
            // MATCH_PARENT in both directions lets the video group cover the page and the comment
            // bar while in landscape.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mRlVideoGroup.setLayoutParams(params);

            if (!titleAdgone){
                titleAd.setVisibility(View.GONE);
            }
            progressbar.setVisibility(View.GONE);
            mCommentGroupAll.setVisibility(View.GONE);
            mH5Controller.changeTopTitleVisibale(true);
            goTop.setVisibility(View.GONE);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            // Restores the fixed x422 height that VideoAnimTrans also slides by.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.x422));
            mRlVideoGroup.setLayoutParams(params);
            mH5Controller.changeTopTitleVisibale(false);

            mCommentGroupAll.setVisibility(View.VISIBLE);
            goTop.setVisibility(View.VISIBLE);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (!titleAdgone){
                titleAd.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Send is enabled for 2 to 80 characters. For example, 1 character disables it, 45 enables it
     * and cancels the toast, and 81 shows the limit toast and disables it.
     */
    private void handleText(CharSequence s) {
        int length = s.length();
        if (length >=2 && length <=80){
            toast.cancel();
            menuSendEnble();
        }else if (length >80){
            toast.show();
            menuSendDisenble();
        }else if (length<2){
            menuSendDisenble();
        }
    }


    /**
     * Once playback has started, each tap flips visibility and icon and records danmuHide. Before
     * that, the tap either starts the first round or reports that nothing has arrived yet and asks
     * for the list again.
     */
    private void showDanmu() {
        if (isshowing){//弹幕已经开始展示
            if (danmuGroup.getVisibility() == View.GONE){
                danmuGroup.setVisibility(View.VISIBLE);
                menuDanmu.setImageResource(R.mipmap.danmu_close);
                danmuHide = false;
            }else {
                danmuGroup.setVisibility(View.GONE);
                menuDanmu.setImageResource(R.mipmap.danmu_open);
                danmuHide = true;
            }
        }else {//弹幕还没开始展示
            if (hasDanmu){//有弹幕列表
                menuDanmu.setImageResource(R.mipmap.danmu_close);
                startDanmu(true);
            }else if(!hasDanmu){//没有弹幕列表
                Toast.makeText(this, "弹幕正在神游，请稍后再试", Toast.LENGTH_SHORT).show();
                loadDanmu();
            }
        }
    }

    /**
     * The button stays unclickable until a response or error callback re-enables it, so only one
     * request can be in flight. If decoding fails, the still-encoded URL is sent.
     */
    private void like() {
        menuLike.setClickable(false);
        String h5Url = this.h5Url;
        try {
            h5Url = URLDecoder.decode(h5Url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!collectornot){
            doLike(h5Url);
        }else {
            doUnLike(h5Url);
        }

    }

    /**
     * Deselects optimistically, and both failure paths reselect the button. The user credentials
     * and URL go both into the request URL builder and into the form params.
     */
    private void doUnLike(String h5Url) {
        menuLike.setSelected(false);

        RequestParams params = new RequestParams();
        params.put("ud", PhoneInfo.getInstance().getUid(this));
        params.put("un", PhoneInfo.getInstance().gettoken(this));
        params.put("sjs", PhoneInfo.getInstance().getSjs(this));
        params.put("url", h5Url);


        new BaseEngine(mContext).getStringPost(UrlsHolder.getInstance().getHOMEFOCUS2106(PhoneInfo.getInstance().getUid(this),
                PhoneInfo.getInstance().gettoken(this),
                PhoneInfo.getInstance().getSjs(this),
                h5Url
        ), new BaseEngine.CallbackString() {
            @Override
            public void finish(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only "del" equal to 1 counts as removed. Any other value, a missing "data"
                    // object or a network error keeps the page collected.
                    if (jsonObject.getJSONObject("data").optInt("del") == 1){
                        collectornot = false;
                        Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        menuLike.setClickable(true);
                    }else {
                        menuLike.setSelected(true);
                        menuLike.setClickable(true);
                    }
                } catch (JSONException e) {
                    menuLike.setSelected(true);
                    menuLike.setClickable(true);
                    e.printStackTrace();
                }
            }

            @Override
            public void error() {
                menuLike.setSelected(true);
                menuLike.setClickable(true);
            }
        },params);
    }

    /**
     * Selects optimistically. A non-positive or missing "id", a parse failure or an error reverts
     * the selection.
     */
    private void doLike(String h5Url) {
        menuLike.setSelected(true);

        RequestParams params = new RequestParams();
        params.put("ud", PhoneInfo.getInstance().getUid(this));
        params.put("un", PhoneInfo.getInstance().gettoken(this));
        params.put("sjs", PhoneInfo.getInstance().getSjs(this));
        params.put("url", h5Url);

        new BaseEngine(mContext).getStringPost(UrlsHolder.getInstance().getHOMEFOCUS2105(PhoneInfo.getInstance().getUid(this),
                PhoneInfo.getInstance().gettoken(this),
                PhoneInfo.getInstance().getSjs(this),
                h5Url
        ), new BaseEngine.CallbackString() {
            @Override
            public void finish(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getJSONObject("data").optInt("id",0)>0){
                        collectornot = true;
                        Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                        menuLike.setClickable(true);
                    }else {
                        menuLike.setSelected(false);
                        menuLike.setClickable(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    menuLike.setSelected(false);
                    menuLike.setClickable(true);
                }

            }

            @Override
            public void error() {
                menuLike.setSelected(false);
                menuLike.setClickable(true);
            }
        },params);
    }

    /**
     * A user counts as logged in only with a non-zero uid and non-empty token and sjs. Otherwise
     * the login screen opens with request code 20000 and the caller gets false, so it can abort
     * the action.
     */
    private boolean cheacklog() {
        if (PhoneInfo.getInstance().getUid(this) != 0 && !TextUtils.isEmpty(PhoneInfo.getInstance().gettoken(this)) &&
                !TextUtils.isEmpty(PhoneInfo.getInstance().getSjs(this))){
            return true;
        }else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(LoginActivity.LOGINFROM,LoginActivity.FROMARTICLE);
            startActivityForResult(intent,20000);
            return false ;
        }
    }

    /**
     * Sends the ad request for every type, before the early return for "comment". The status
     * request then receives the raw hurl, while the ad request receives the decoded form.
     */
    private void cheack2018(String hurl) {//初始化时候设置是否收藏和可否评论


        try {
            iniTAD(URLDecoder.decode(hurl,"UTF-8"));//广告接口
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (type.equals("comment")){
            return;
        }
        RequestParams params = new RequestParams();
        params.put("ud", PhoneInfo.getInstance().getUid(this));
        params.put("un", PhoneInfo.getInstance().gettoken(this));
        params.put("sjs", PhoneInfo.getInstance().getSjs(this));
        params.put("url", hurl);


        // When the login state is incomplete, the stored sjs is reset before the request URL is
        // built.
        if(PhoneInfo.getInstance().getUid(this) == 0 || TextUtils.isEmpty(PhoneInfo.getInstance().gettoken(this)) ||
                TextUtils.isEmpty(PhoneInfo.getInstance().getSjs(this))){
            PhoneInfo.getInstance().setSjs("");
        }


        new BaseEngine(mContext).getStringPost(UrlsHolder.getInstance().getHOMEFOCUS2108(PhoneInfo.getInstance().getUid(this),
                PhoneInfo.getInstance().gettoken(this),
                PhoneInfo.getInstance().getSjs(this),
                hurl
        ), new BaseEngine.CallbackString() {
            @Override
            public void finish(String s) {
                handle2108(s);

            }

            // On failure nothing changes, so the collect button and comment button keep their
            // layout defaults.
            @Override
            public void error() {

            }
        },params);
    }

    /**
     * "isc" 1 marks the page collected, and "alc" 1 shows the collect button. The share fields
     * read by the base class come from "tt", "iu", "shu" and "des". A non-empty "ru" becomes the
     * comment list address; an empty one makes the comment button unclickable.
     */
    private void handle2108(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONObject jsondata = jsonObject.getJSONObject("data");
            if (jsondata.optInt("isc") == 1){
                menuLike.setSelected(true);
                collectornot = true;
            }else {
                menuLike.setSelected(false);
                collectornot = false;
            }
            if (jsondata.optInt("alc")==1){
                menuLike.setVisibility(View.VISIBLE);
            }else {
                menuLike.setVisibility(View.GONE);
            }

            sharecontent = jsondata.optString("tt");
            shareiamgeurl = jsondata.optString("iu");
            shareUrl = jsondata.optString("shu");
            des = jsondata.optString("des");

            if (!TextUtils.isEmpty(jsondata.optString("ru"))){
                commentUrl = jsondata.optString("ru");
            }else {
                menuComment.setClickable(false);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Schedules one runnable per entry, each at i*1000 ms plus a random multiple of 300 ms between
     * 0 and 1500. For example, entry 2 appears between 2000 and 3500 ms. Each runnable takes a
     * pooled or newly inflated item view, places it in a row and animates it across the screen.
     */
    private void startDanmu(boolean showToast) {//弹幕
        if (damuList.size() ==0){
            if (showToast){
                Toast.makeText(this, "还没有人评论哦", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        isshowing = true;
        animCount = 0;

        //清空待刷新的新弹幕，重置空闲的弹幕行
        newDanmu.clear();
        danmu4Views.clear();
        danmu4Views.addAll(danmuViews);

        for (int i = 0; i < damuList.size() ; i++) {

            // Stops scheduling further entries once the activity is destroyed. Runnables already
            // posted perform the same check when they run.
            if (cencel){
                return;
            }

            final int finalI = i;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cencel){
                        return;
                    }


                    DanmuViewHolder holder;
                    // The pool is empty, so a new item view is inflated. Its holder is stored
                    // under tag_holder so reused views skip the findViewById calls.
                    if (danmuBodys.size() ==0){
                        View danmuBody = LayoutInflater.from(ToH5Activity.this).inflate(R.layout.danmu_item, null,false);
                        holder = new DanmuViewHolder();
                        holder.content = (TextView) danmuBody.findViewById(R.id.danmu_text);
                        holder.head = (ImageView) danmuBody.findViewById(R.id.danmu_icon);
                        danmuBody.setTag(R.id.tag_holder,holder);
                        danmuBody.setLayerType(View.LAYER_TYPE_HARDWARE,null);
                        danmuBodys.add(danmuBody);
                    }

                    View danmu = danmuBodys.get(0);
                    holder = (DanmuViewHolder) danmu.getTag(R.id.tag_holder);
                    // tag_flag true means this danmu still occupies its row. danmuAnim clears it
                    // when the row is handed back.
                    danmu.setTag(R.id.tag_flag,true);

                    // Taken out of the pool while on screen, so no other runnable can reuse it
                    // until its animation ends.
                    danmuBodys.remove(danmu);

                    holder.content.setText(damuList.get(finalI).getContent());
                    GlideUtils.getInstance().setImageWithUrl(ToH5Activity.this, damuList.get(finalI).getHead(),holder.head,false);

                    // Picks a random free row and removes it from the free list, so two danmu do
                    // not start in the same row at once.
                    if (danmu4Views.size() > 0){
                        int index = new Random().nextInt(danmu4Views.size());
                        RelativeLayout startGroup = danmu4Views.get(index);
                        startGroup.addView(danmu,new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                        danmu4Views.remove(index);
                    }else {//没有空闲行时随机出现在某一行
                        // With no free row, one of the first five rows is picked at random, and
                        // the new danmu may overlap one already moving there.
                        RelativeLayout startGroup = danmuViews.get(new Random().nextInt(5));
                        startGroup.addView(danmu,new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                    }

                    // The measured width sets both the animation's end point and the moment the
                    // row is released.
                    final int targetWidth = WindowUtils.getTargetWidth(danmu);
                    danmu.setX(WindowUtils.getMetrics(ToH5Activity.this).widthPixels);
                    danmuAnim(danmu,targetWidth);
                }
            }, i*1000+new Random().nextInt(6)*300);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out );

    }

    /**
     * Moves the view linearly, since a null interpolator means linear, from the right screen edge
     * to minus its width, so it leaves fully on the left. The duration is (9 to 14) * 700 ms, that
     * is 6300 to 9800 ms.
     */
    private void danmuAnim(final View danmu, final int finalTargetWidth) {
        ValueAnimator animator = ValueAnimator.ofFloat(WindowUtils.getMetrics(this).widthPixels, -finalTargetWidth);
        animator.setDuration((new Random().nextInt(6)+9)*700);
        animator.setInterpolator(null);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                danmu.setX(x);

                // Releases the row once the whole item has entered the screen. For example, with a
                // 1080 px screen and a 300 px item, this happens as soon as x drops below 780. The
                // flag is then cleared so the row is added back only once.
                if ((boolean)danmu.getTag(R.id.tag_flag)&& WindowUtils.getMetrics(ToH5Activity.this).widthPixels-danmu.getX()> finalTargetWidth ){
                    danmu4Views.add((RelativeLayout) danmu.getParent());
                    danmu.setTag(R.id.tag_flag,false);
                }

            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup)danmu.getParent()).removeView(danmu);
                danmuBodys.add(danmu);

                animCount++;
                // When every entry of the round has finished, a list fetched in the meantime
                // replaces the played one, and the round restarts without the empty-list toast.
                if (animCount == damuList.size()){
                    if (newDanmu.size()>0){//在播放弹幕过程中获取到新的评论
                        damuList.clear();
                        damuList.addAll(newDanmu);
                    }
                    startDanmu(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that runnables and callbacks arriving afterwards see it
        // and return.
        cencel = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        resume = false;
        // Fades the overlay out while paused; onResume fades it back in under the same condition.
        if (isshowing && !danmuHide){//弹幕在展示 但是没有收起
            AnimUtils.alphaGoneAnim(500,danmuGroup);
        }
        // Saves the position before pausing, so onResume can seek back to it.
        if (mH5VideoView != null && mH5VideoView.isPlaying()) {
            playPos = mH5VideoView.getCurrentPosition();
            mH5VideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        resume = true;
        if (isshowing && !danmuHide){//弹幕在展示 但是没有收起
            AnimUtils.alphaVisibleAnim(500,danmuGroup);
        }
        // The video restarts only if it had started in the foreground. A check after 500 ms shows
        // the loading view if playback has not resumed yet.
        if (mH5VideoView != null && isPlay) {
            mH5VideoView.start();
            mH5VideoView.seekTo(playPos);
            mLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mH5VideoView.isPlaying()){
                        mLoadingView.show();
                    }
                }
            }, 500);

        }

        // Clears focus and hides the keyboard, so the page returns with the collapsed comment bar.
        if (edit != null){
            edit.clearFocus();
        }

        WindowUtils.hideInput(mContext,view);

        super.onResume();
    }

    @Override
    void onLoadUrl() {
        // With no URL, the empty view is shown and no status or ad request is sent.
        if ( TextUtils.isEmpty(h5Url)){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            cheack2018(h5Url);
        }
    }

    /**
     * 监听键盘弹出和收起
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (onSelector){
            return;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            return;
        }

        if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > WindowUtils.getMetrics(this).heightPixels/4 &&
                oldBottom - bottom <WindowUtils.getMetrics(this).heightPixels/1.5)){
            //键盘弹出时未登录则去登录并收起键盘
            if (resume){
                // Opening the keyboard while logged out starts the login screen and hides the
                // keyboard 200 ms later. The resume check keeps this from firing while another
                // activity is in front.
                if (!cheacklog()){
                    edit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideInput();
                        }
                    },200);
                }
            }

            AnimUtils.alphaGoneAnim(100,commentGroup);
            AnimUtils.alphaVisibleAnim(100,commentGroupUp);
            // Copies the collapsed bar's draft into the expanded input and puts the cursor at its
            // end.
            edit.setText(mETNormal.getText());
            edit.requestFocus();
            edit.setSelection(edit.getText().length());
        }else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > WindowUtils.getMetrics(this).heightPixels/4 &&
                oldBottom - bottom <WindowUtils.getMetrics(this).heightPixels/1.5)){
            if (onSelector){
                return;
            }

            // On close, the draft is copied back to the collapsed bar before the bars swap.
            mETNormal.setText(edit.getText());
            AnimUtils.alphaVisibleAnim(100,commentGroup);
            AnimUtils.alphaGoneAnim(100,commentGroupUp);
        }
    }

    /**
     * Posts the comment with the page URL, the text and the Base64 picture list. Both callbacks
     * are ignored after destroy; the error path dismisses the progress dialog through
     * showResultDialog.
     */
    private void sendcomment(final String text, UploadPicResult result) {
        BaseEngine engine = new BaseEngine(this);
        engine.getStringPost(UrlsHolder.getInstance().getV340(), new BaseEngine.CallbackString() {
            @Override
            public void finish(String s) {
                if (cencel){
                    return;
                }

                handleSendResult(s,text);
            }

            @Override
            public void error() {
                if (cencel){
                    return;
                }
                showResultDialog(false);
            }
        },UrlsHolder.getInstance().getParams3402(ToH5Activity.this,h5Url,text,
                data2Images(result)));

    }

    /**
     * Builds a JSON array of the uploaded picture URLs and Base64-encodes its text without line
     * breaks. A null result gives the encoding of "[]".
     */
    private String data2Images(UploadPicResult result) {
        JSONArray jsonArray = new JSONArray();
        if (result != null){
            List<UploadPicResult.DataBean> data = result.getData();
            for (UploadPicResult.DataBean itm: data
                 ) {
                jsonArray.put(itm.getUrl());
            }
        }
        return Base64.encodeToString(jsonArray.toString().getBytes(),Base64.NO_WRAP);
    }

    private void handleSendResult(String s, String text) {
        // Parsed with fastjson into CommentResultBean. An errcode of 0 means success and anything
        // else is a failure whose errmsg is shown.
        CommentResultBean resultBean = com.alibaba.fastjson.JSONObject.parseObject(s, CommentResultBean.class);

        if (resultBean.getErrcode() == 0){//发送成功
            showResultDialog(true);
            // On success the picks, counter icon and both inputs are cleared, and send enters the
            // 5 second cooldown.
            imgSelectPathList.clear();
            imgSelectAdapter.notifyDataSetChanged();
            changeImgNumIcon();
            commentTime();
            edit.setText("");
            mETNormal.setText("");

            // Passes the raw response to the page first, then adds the text as a local danmu.
            sendComment2JS(s);
            insertDanmu(text);
        }else {//发送失败
            showResultDialog(false);
            Toast.makeText(ToH5Activity.this,resultBean.getErrmsg(),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hands the response's "data" object, as a JSON string, to the page's OLCommentInsert bridge
     * handler.
     */
    private void sendComment2JS(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            mBridge.callHandler("OLCommentInsert", jsonObject.optJSONObject("data").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadDanmu() {//请求弹幕列表
        RequestParams params = new RequestParams();
        // The current time in milliseconds is sent as olts and also used, with "2116" and the page
        // URL, to compute olsign.
        String olts = System.currentTimeMillis()+"";
        params.put("olts", olts);
        params.put("ul",h5Url);
        params.put("olsign",HttpUtil.getOlsignString("2116",olts,h5Url));

        new BaseEngine(this).getStringPost(UrlsHolder.getInstance().getHOMEFOCUS2116(), new BaseEngine.CallbackString() {
            @Override
            public void finish(String s) {
                if (cencel)
                    return;
                BaseBean baseBean;

                try {
                    baseBean = com.alibaba.fastjson.JSONObject.parseObject(s, BaseBean.class);
                    if (baseBean.getData() == null){
                        return;
                    }
                    if (baseBean.getData().getList()==null){
                        return;
                    }

                    // The fetched list is always kept in newDanmu. While a round is playing it
                    // waits there and is only swapped in by onAnimationEnd.
                    newDanmu = baseBean.getData().getList();

                    //如果已经初始化完了弹幕 有新评论也不处理 在弹幕动画结束时进行处理
                    if (isshowing){//已经初始化完了弹幕
                         return;
                    }

                    damuList.clear();
                    damuList.addAll(baseBean.getData().getList());
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // This is reached only after a successful parse. damuList may then be empty, and
                // startDanmu shows the "no comments" toast.
                hasDanmu = true;

            }

            @Override
            public void error() {

            }
        },params);
    }

    /**
     * Empty text and the "comment" and "live" types add nothing.
     */
    private void insertDanmu(String text) {
        //评论框清空，不评论。
        if (TextUtils.isEmpty(text) || type.equals("comment") || type.equals("live")){
            return;
        }

        Danmu danmu = new Danmu();
        danmu.setHead(PhoneInfo.getInstance().getUserIcon(mContext));
        danmu.setContent(text);
        // While danmu are playing, the new comment is inflated and animated at once, and also
        // prepended so it is part of later rounds.
        if (isshowing && hasDanmu){
            //弹幕本体
            View danmuBody = LayoutInflater.from(ToH5Activity.this).inflate(R.layout.danmu_item, null, false);
            DanmuViewHolder holder = new DanmuViewHolder();
            holder.content = (TextView) danmuBody.findViewById(R.id.danmu_text);
            holder.head = (ImageView) danmuBody.findViewById(R.id.danmu_icon);
            holder.content.setText(danmu.getContent());
            danmuBody.setTag(R.id.tag_holder,holder);
            danmuBody.setLayerType(View.LAYER_TYPE_HARDWARE,null);

            GlideUtils.getInstance().setImageWithUrl(this, danmu.getHead(),holder.head,false);

            if (danmu4Views.size() > 0){
                int index = new Random().nextInt(danmu4Views.size());
                RelativeLayout startGroup = danmu4Views.get(index);
                startGroup.addView(danmuBody,new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                danmu4Views.remove(index);
            }else {//没有空闲行时随机出现在某一行
                RelativeLayout startGroup = danmuViews.get(new Random().nextInt(5));
                startGroup.addView(danmuBody,new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            }

            final int targetWidth = WindowUtils.getTargetWidth(danmuBody);
            danmuBody.setTag(R.id.tag_flag,true);
            danmuBody.setX(WindowUtils.getMetrics(ToH5Activity.this).widthPixels);
            danmuAnim(danmuBody,targetWidth);

            damuList.add(0,danmu);

        }else if (!isshowing){
            damuList.add(0,danmu);
        }


    }

    /**
     * Hides the collapsed comment bar and shows a guide image that hides itself when tapped.
     */
    private void h5Guide() {
        commentGroup.setVisibility(View.GONE);
        ImageView imageView = (ImageView) findViewById(R.id.h5_guide);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * For 5 seconds a send tap only shows a wait toast. Afterwards the normal listener is
     * restored, and the clickable state set by handleText in the meantime is read first and
     * reapplied, because setOnClickListener makes the view clickable.
     */
    private void commentTime() {
        menuSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ToH5Activity.this, "等5秒再发哦亲~~", Toast.LENGTH_SHORT).show();
            }
        });
        menuSend.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean clickable = menuSend.isClickable();
                menuSend.setOnClickListener(ToH5Activity.this);
                menuSend.setClickable(clickable);
            }
        }, 5000);
    }

    /**
     * Shows the ad bar only once the image has loaded. Returning false lets Glide still set the
     * image on the target.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        titleAd.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
    /**
     * Ad results arrive after a network round trip, so nothing is shown once the activity is
     * destroyed.
     */
    @Override
    public void finish(List<MApiAdBean> datas) {
        if (cencel)
            return;

        showAd(datas);
    }

    /**
     * The no-ad path: the bar is hidden, and titleAdgone keeps scroll and fullscreen handlers from
     * showing it again.
     */
    @Override
    public void finish(String data) {
        if (cencel)
            return;

        titleAdgone = true;
        titleAd.setVisibility(View.GONE);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Collecting needs both a network connection and a login. Each check stops the click
            // on failure, and cheacklog may open the login screen.
            case R.id.menu_like://加入收藏
                if (!cheakNetWork()){
                    return;
                }

                if (!cheacklog()){
                    return;
                }
                like();
                break;
            case R.id.adclosebtn:
                titleAdgone = true;
                titleAd.setVisibility(View.GONE);
                break;
            case R.id.menu_danmu:
                showDanmu();
                break;
            case R.id.menu_send://评论
                cheakCommentCount();
                break;
            case R.id.emptyView_toH5:
                webView.reload();
                break;
            case R.id.menu_comment://文章评论列表
                Jump2Comment();
                break;
            case R.id.iv_img_selector://点击图片
                imgSelector();
                break;
            case R.id.menu_goback:
                // A draft of text or pictures asks for confirmation before leaving; otherwise the
                // activity finishes at once.
                if (imgSelectPathList.size() > 0 || edit.getText().toString().length() > 0){
                    shouExitDialog();
                }else {
                    finish();
                }

                break;
            // Tapping the cover after an error or completion reloads the video from the "vil"
            // extra and shows the loading view until play starts.
            case R.id.video_cover:
                v.setVisibility(View.GONE);
                mH5VideoView.setVideo(getIntent().getStringExtra("vil"));
                mLoadingView.show();
                break;
        }
    }

    /**
     * With no picks and the panel closed, this opens the picture picker and also shows the panel
     * underneath. Otherwise each tap toggles the panel.
     */
    private void imgSelector() {
        if (imgSelectPathList.size() == 0 && !onSelector){
            goImgSeletor();
        }

        if (onSelector){
            hideImgSelector();
        }else{
            showImgSelector();
        }
    }

    /**
     * Allows up to 3 pictures and passes the current picks as the initial selection. The result
     * returns to onActivityResult under request code 10005.
     */
    private void goImgSeletor() {
        MultiImageSelector.create(this)
                .showCamera(true) // 是否显示相机
                .count(3) // 最大选择图片数量
                .single() // 单选
                .multi() // 多选
                .origin((ArrayList<String>) imgSelectPathList) // 默认选择
                .start(this, 10005); // 请求码
    }

    /**
     * The panel is hidden after 200 ms while focus and the keyboard return to the expanded input
     * at once.
     */
    private void hideImgSelector() {
        imgSelectorGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgSelectorGroup.setVisibility(View.GONE);
            }
        },200);
        edit.requestFocus();
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit,0);
        onSelector = false;

    }

    /**
     * onSelector is set before focus is cleared, so the keyboard collapse this causes is ignored
     * by onLayoutChange. The panel appears 100 ms later.
     */
    private void showImgSelector() {
        onSelector = true;
        edit.clearFocus();
        imgSelectorGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgSelectorGroup.setVisibility(View.VISIBLE);
            }
        },100);
    }

    /**
     * Opens the comment list in a new instance of this activity with type "comment". Nothing
     * happens when handle2108 found no "ru".
     */
    private void Jump2Comment() {
        if (TextUtils.isEmpty(commentUrl)){
            return;
        }
        ToNextUtil.startH5Activity(this,commentUrl,"","","","comment","");

    }


    /**
     * Caches an item view's child views; stored under tag_holder on each danmu view.
     */
    class DanmuViewHolder{
        ImageView head;
        TextView content;
    }

    /**
     * Without a connection, a short error dialog appears and nothing is sent. Otherwise the
     * progress dialog opens, the keyboard closes, and any picks are uploaded before the post.
     */
    private void cheakCommentCount() {
        if (!NetWorkState.getInstance().isConnect(this)){
            showNetWorkErrorDialog();
            return;
        }

        initSendDialog();
        edit.clearFocus();
        hideInput();

        if (imgSelectPathList.size() > 0){
            uploadPic();
        }else {
            sendcomment(edit.getText().toString(),null);
        }

    }

    /**
     * Shows the message and dismisses it automatically after 1000 ms.
     */
    private void showNetWorkErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.transdialog2);
        View view = View.inflate(this, R.layout.neteork_error_dialog, null);
        TextView viewById = (TextView) view.findViewById(R.id.tv_h5_dialog_text);
        viewById.setText("当前网络不可用，请检查网络设置");
        builder.setView(view);

        final AlertDialog exitDialog = builder.create();
        exitDialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                exitDialog.dismiss();
            }
        },1000);
    }

    /**
     * With the picture panel open, closing it swaps back to the collapsed bar; otherwise only the
     * keyboard is hidden.
     */
    private void hideInput() {
        if (onSelector){
            hideSelector();
        }else {
            WindowUtils.hideInput(this,edit);
        }
    }

    /**
     * Uploads the picked files first. The text is read from the input only when the upload
     * response arrives, and a response Gson cannot parse counts as a failed send.
     */
    private void uploadPic() {

        //上传图片
        BaseEngine baseEngine = new BaseEngine(this);
        baseEngine.uploadPic(UrlsHolder.getInstance().getV340(),
                UrlsHolder.getInstance().getParams3401(this,imgSelectPathList),
                new BaseEngine.CallbackString() {
            @Override
            public void finish(String s) {
                if (cencel){
                    return;
                }

                Gson gson = new Gson();
                try {
                    UploadPicResult result = gson.fromJson(s, UploadPicResult.class);
                    sendcomment(edit.getText().toString(),result);
                }catch (Exception e){
                    showResultDialog(false);
                }

            }

            @Override
            public void error() {
                if (cencel){
                    return;
                }
                showResultDialog(false);
            }
        });
    }

    /**
     * Swipe-to-close only starts from the screen edge, within 18 percent of its width.
     */
    private SlidrConfig getSlidrConfig() {
        return  new SlidrConfig.Builder()
                .edge(true)
                .edgeSize(0.18f)
                .build();
    }

    /**
     * Always dismisses the sending progress dialog before showing the image toast.
     */
    private void showResultDialog(boolean isSuccess) {
        ViewUtils.dismissProgressDialog();

        if (isSuccess){//发送成功
            ToastUtil.showImgHintToast(mContext, R.mipmap.comment_success, "发送成功");

        }else {
            ToastUtil.showImgHintToast(mContext, R.mipmap.comment_failed, "发送失败");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While pictures are picked, text length no longer disables send, so a comment with
        // pictures but no text can be sent.
        if (imgSelectPathList.size() > 0){//评论图片
            return;
        }
        handleText(s);
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Losing focus hides the keyboard. Gaining focus closes the picture panel and clears
     * onSelector.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus){
            WindowUtils.hideInput(this,edit);
        }else {
            onSelector = false;
            imgSelectorGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Called by the adapter after a picture is removed. Send is disabled once no pictures are
     * left, whatever the text is.
     */
    @Override
    public void onDelete() {
        changeImgNumIcon();
        if (imgSelectPathList.size() == 0){
            menuSendDisenble();
        }
    }

    /**
     * Icons exist for 1 to 3 picks, and 0 hides the icon. For example, 2 picks show the second
     * icon and the text "2/3".
     */
    private void changeImgNumIcon() {
        mIvPicNumIcon.setVisibility(View.VISIBLE);

        switch (imgSelectPathList.size()){
            case 1:
                mIvPicNumIcon.setImageResource(R.mipmap.img_select_count1);
                break;
            case 2:
                mIvPicNumIcon.setImageResource(R.mipmap.img_select_count2);
                break;
            case 3:
                mIvPicNumIcon.setImageResource(R.mipmap.img_select_count3);
                break;
            case 0:
                mIvPicNumIcon.setVisibility(View.GONE);
                break;
        }

        mTvPicNum.setText(imgSelectPathList.size()+"/3");
    }

    /**
     * If the activity is not in the foreground when preparation finishes, the cover is shown
     * instead of starting, and isPlay stays false so onResume does not restart it.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!ActivityUtils.getInstance().isForeground(mContext,"com.ixrelia.www.nativeapp.activity.ToH5Activity")){
            coverVisible();
            return;
        }
        isPlay = true;
        mH5VideoView.start();

    }

    /**
     * Marks playback stopped and shows the cover with the loading view, so a tap on the cover
     * reloads the video.
     */
    private void coverVisible() {
        isPlay = false;
        mVideoCover.setVisibility(View.VISIBLE);
        mLoadingView.show();
    }

    @Override
    public void onFirstVideoFrameRendered() {
        mH5Controller.show();
    }

    @Override
    public void onPlay() {
        mLoadingView.hide();

    }

    @Override
    public void onBuffer() {
        mLoadingView.show();

    }

    @Override
    public boolean onStopWithExternalError(int position) {
        return false;
    }

    @Override
    public void onControlsVisibilityChange(boolean show) {
        controllerShow = show;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        coverVisible();
        quitFullscreen();
        mH5VideoView.stopPlayback();
    }

    /**
     * Only acts if the fullscreen button has been pressed at least once and the screen is in
     * landscape.
     */
    private void quitFullscreen() {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        final int orientation = mConfiguration.orientation; //获取屏幕方向

        if (mFullscreenButton != null && orientation == Configuration.ORIENTATION_LANDSCAPE){
            mFullscreenButton.setImageResource(R.mipmap.h5_fullscreen);
            turnScreen(false);
        }

    }

    /**
     * For the listed MediaPlayer error codes, the user is told and playback is stopped behind the
     * cover. Returning false lets MediaPlayer also call the completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what== MediaPlayer.MEDIA_ERROR_UNSUPPORTED || what== MediaPlayer.MEDIA_ERROR_MALFORMED || what== MediaPlayer.MEDIA_ERROR_IO || what== MediaPlayer.MEDIA_ERROR_TIMED_OUT || what ==MediaPlayer.MEDIA_ERROR_UNKNOWN || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK){
            if (mH5VideoView == null)
                return false;

            Toast.makeText(ToH5Activity.this, "播放出错", Toast.LENGTH_SHORT).show();
            coverVisible();
            mH5VideoView.stopPlayback();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false in every case lets the touch continue to the video view's own handling.
        if (mH5VideoView == null){
            return false;
        }

        if (controllerShow){
            mH5Controller.hide();
        }else{
            mH5Controller.show();
        }

        return false;
    }

    /**
     * Remembers the controller's button so the back key and completion can reset its icon, then
     * switches fullscreen according to the current orientation.
     */
    @Override
    public void OnButtonPressed(ImageButton button) {
        mFullscreenButton = button;

        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        final int orientation = mConfiguration.orientation; //获取屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            button.setImageResource(R.mipmap.h5_fullscreen);
            turnScreen(false);
        }else if (orientation == Configuration.ORIENTATION_PORTRAIT){
            button.setImageResource(R.mipmap.h5_quitfullscreen);
            turnScreen(true);
        }
    }

    /**
     * Every child of damu_group must be a RelativeLayout, because each one is used as a row. The
     * free-row list starts empty and is filled by startDanmu.
     */
    private void initDanMuView() {
        danmuBodys = new ArrayList<>();
        danmuGroup = (LinearLayout) findViewById(R.id.damu_group);
        danmuViews = new ArrayList<>();
        for (int i = 0; i < danmuGroup.getChildCount(); i++) {
            RelativeLayout childAt = (RelativeLayout) danmuGroup.getChildAt(i);
            danmuViews.add(childAt);
        }
        danmu4Views = new ArrayList<>();
    }

    /**
     * Opens the linked article in a new instance of this activity with type "ar".
     */
    private void goH5(String url) {
        // The url is passed to the new activity; h5Url of this activity is kept.
        Intent intent = new Intent(mContext, ToH5Activity.class);
        intent.putExtra("h5url",url);
        intent.putExtra("type","ar");
        startActivity(intent);
    }

    private void initWebview(WebView webView) {
        // Consuming long clicks keeps the WebView from showing its default long-press handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Tracks whether the current page load failed. It is reset in onPageStarted and read
            // in onPageFinished to show or hide the empty view.
            private boolean error = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge URLs are handled first. Every other URL returns true, so the WebView
                // never navigates itself: article links matching both substrings open in a new
                // activity of this class, and all others open in the ad page.
                if (mBridge != null && mBridge.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                if (url.contains("aid") && url.contains("ixrelia")){//是文章列表界面跳转
                    goH5(url);
                }else {
                    goAd(url);
                }
                 return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mBridge!=null && !url.startsWith("javascript")){
                    mBridge.onPageFinished(view);
                    sendUserData();
                }

                if (!type.equals("live")){
                    // Records that a web page has been shown, stored under "firsth5", for every
                    // type except "live".
                    if (SpUtil.getSettings(ToH5Activity.this,"firsth5",true)){//记录已打开过h5
                        SpUtil.saveSettings(ToH5Activity.this,"firsth5",false);
                    }
                }

                // With no URL the empty view set by onLoadUrl is left showing.
                if (TextUtils.isEmpty(h5Url)){
                    return;
                }

                if (error){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mBridge != null){
                    mBridge.onReceiveError(view);
                }
                error = true;

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mBridge!=null && !url.startsWith("javascript")){
                    mBridge.onPageStarted(view);
                }
                error = false;
                super.onPageStarted(view, url, favicon);
            }
        });
        ((MWebview)webView).setOnScrollChangeListener(new MWebview.OnScrollChangeListener() {
            @Override
            public void onScrollChanged( int t) {

                // Scrolling more than 500 px hides the ad. The posted invalidate redraws the
                // comment bar after each scroll.
                if (t>500 && !titleAdgone){
                    titleAd.setVisibility(View.GONE);
                }

                commentGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        commentGroup.invalidate();
                    }
                });
            }

            @Override
            public void onPageTop(int from, int l, int to, int now) {
                if (!titleAdgone) {
                    titleAd.setVisibility(View.VISIBLE);
                }
            }

            // Touching the page closes an open picture panel and restores the collapsed bar.
            @Override
            public void onTouch() {
                if (!onSelector){
                    return;
                }
                hideSelector();
            }

        });
    }

    /**
     * Opens a URL in the ad page with the URL as both target and share address, and marked as
     * already clicked.
     */
    private void goAd(String url) {
        ToNextUtil.startADActivity(mContext,url,"",url,"",
                null,true,"ad", null, null, null);

    }


    /**
     * Closes the picture panel and swaps the bars back, copying the draft into the collapsed
     * input.
     */
    private void hideSelector() {
        onSelector = false;
        imgSelectorGroup.setVisibility(View.GONE);
        mETNormal.setText(edit.getText());
        AnimUtils.alphaVisibleAnim(100,commentGroup);
        AnimUtils.alphaGoneAnim(100,commentGroupUp);
    }

    private void initView(WebView webView) {
        titleAd = (RelativeLayout) findViewById(R.id.titleAd);
        adclosebtn = (ImageView) findViewById(R.id.adclosebtn);
        imageAd = (ImageView) findViewById(R.id.imageAd);
        emptyView = findViewById(R.id.emptyView_toH5);
        menuDanmu = (ImageView) findViewById(R.id.menu_danmu);
        edit = (EditText) findViewById(R.id.edit_comment_up);
        mETNormal = (EditText) findViewById(R.id.comment_edit);
        menuComment = (ImageView) findViewById(R.id.menu_comment);
        menuSend = (TextView) findViewById(R.id.menu_send);
        commentGroup = (RelativeLayout) findViewById(R.id.comment_group);
        commentGroupUp = (RelativeLayout) findViewById(R.id.comment_group_up);
        mCommentGroupAll = (RelativeLayout) findViewById(R.id.comment_group_all);
        menuLike = (ImageView) findViewById(R.id.menu_like);
        mIvPicNumIcon = (ImageView) findViewById(R.id.iv_img_num);
        mTvPicNum = (TextView) findViewById(R.id.tv_img_num);

        findViewById(R.id.iv_img_selector).setOnClickListener(this);

        findViewById(R.id.h5_rootview).addOnLayoutChangeListener(this);
        findViewById(R.id.h5_rootview).addOnLayoutChangeListener(this);
        findViewById(R.id.iv_img_selector).setOnClickListener(this);
        imgSelectorGroup = (RelativeLayout) findViewById(R.id.img_selector_group);

        initImgSelector();

        emptyView.setOnClickListener(this);

        // "live" pages hide the comment list and danmu buttons; "comment" pages also hide share
        // and collect.
        if (type.equals("live")){//直播隐藏评论和弹幕
            menuComment.setVisibility(View.GONE);
            menuDanmu.setVisibility(View.GONE);
        }

        if (type.equals("comment")){
            menuComment.setVisibility(View.GONE);
            menuDanmu.setVisibility(View.GONE);
            menushare.setVisibility(View.GONE);
            menuLike.setVisibility(View.GONE);
        }

    }

    private void initSendDialog() {
        // The dialog is dismissed by showResultDialog on every outcome of the send.
        ViewUtils.createProgressDialog(this,"正在发送", Color.parseColor("#E0BB71")).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed pick replaces the whole list with the returned paths and enables send even
        // if the text is empty.
        if (requestCode == 10005 && resultCode == RESULT_OK){//选择图片完成
            List<String> imgs = data.getStringArrayListExtra("select_result");

            imgSelectPathList.clear();
            imgSelectPathList.addAll(imgs);
            imgSelectAdapter.notifyDataSetChanged();
            menuSendEnble();
            changeImgNumIcon();
        }
    }

    private void menuSendEnble() {
        menuSend.setClickable(true);
        menuSend.setBackgroundColor(getResources().getColor(R.color.exam_prograss));
    }

    private void menuSendDisenble() {
        menuSend.setClickable(false);
        menuSend.setBackgroundColor(getResources().getColor(R.color.comment_init));
    }

    /**
     * The adapter gets the same list instance, a maximum of 3 and the same request code 10005, so
     * picks started from the grid also return to onActivityResult.
     */
    private void initImgSelector() {
        imgSelectPathList = new ArrayList<>();
        imgSelectAdapter = new ImgSelectorAdapter(this, imgSelectPathList, this,3,this,10005);
        GridView gridView = (GridView) imgSelectorGroup.findViewById(R.id.gv_img_select);
        gridView.setAdapter(imgSelectAdapter);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: leave fullscreen first, then confirm discarding a draft, and
        // only then close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 先判断是否是全屏  退出全屏状态
            Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
            final int orientation = mConfiguration.orientation; //获取屏幕方向
            if (mFullscreenButton != null &&
                    orientation == Configuration.ORIENTATION_LANDSCAPE){
                mFullscreenButton.setImageResource(R.mipmap.h5_fullscreen);
                turnScreen(false);
                return true;
            }

            // 编辑评论就提示退出
            if (imgSelectPathList.size()>0 || edit.getText().toString().length()>0){
                shouExitDialog();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The confirm button dismisses the dialog and finishes the activity; cancel only dismisses it.
     */
    private void shouExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.transdialog2);
        final View view = View.inflate(this, R.layout.h5_exit_dialog_view, null);

        builder.setView(view);

        final AlertDialog exitDialog = builder.create();
        view.findViewById(R.id.tv_exit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                ToH5Activity.this.finish();
            }
        });
        view.findViewById(R.id.tv_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        exitDialog.show();
    }

    /**
     * Slides the video group up by the x422 height over 300 ms, or back down to 0. Nothing happens
     * when no video was set up.
     */
    public void VideoAnimTrans( boolean isHide){
        if (mH5VideoView == null){
            return;
        }
        if (isHide){
            AnimUtils.TransbyMarginTop(mRlVideoGroup,0, (int) -getResources().getDimension(R.dimen.x422),300);
        }else {
            AnimUtils.TransbyMarginTop(mRlVideoGroup, (int) -getResources().getDimension(R.dimen.x422),0,300);
        }



    }

}
