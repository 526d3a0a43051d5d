/*
 * Feeds a list view of Articles, choosing one of eight row layouts from each item's type string
 * and binding it through a holder object cached on the row. Video rows share one playback state:
 * currentHolder is the row now playing, playpos and adpos hold list positions, and the adapter
 * registers itself as the play-state, prepare, completion, error and touch listener of video
 * views, so each callback acts on currentHolder rather than on the view that fired. The hosting
 * screen drives that state through onScroll, onIdle, onResume, onPause and onDestory, and
 * notifyDataSetChanged stops playback before rows are rebound. Ad rows request their track URLs
 * once per item, guarded by the item's isTracked flag, and expand-ad rows run a chain of delayed
 * height animations. Share and comment taps reach the shared onClick with the row position stored
 * as the button's tag.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.ArticleListActivity;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.activity.MainActivity;
import com.ixrelia.www.nativeapp.activity.PhotoDetailsActivity;
import com.ixrelia.www.nativeapp.activity.UserCenterActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.ShareDialog;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.FensterPlayerController;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.FensterPlayerControllerVisibilityListener;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.play.FensterVideoStateListener;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterLoadingView;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterVideoView;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.ActivityUtils;
import com.ixrelia.www.nativeapp.utils.AdapterController;
import com.ixrelia.www.nativeapp.utils.AnimUtils;
import com.ixrelia.www.nativeapp.utils.AppUtil;
import com.ixrelia.www.nativeapp.utils.BitmapUtils;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LikeUtils;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.utils.ViewUtils;
import com.ixrelia.www.nativeapp.widget.ExpandAdWebView;
import com.ixrelia.www.nativeapp.widget.MGridView;
import com.ixrelia.www.nativeapp.widget.NumberProgressBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The datas list and context used throughout come from FirstAdapter; this class adds per-type row
 * building and acts as the single listener for every video view it sets up.
 */
public class ArticleListAdapter extends FirstAdapter<Articles> implements View.OnClickListener, FensterVideoStateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener, FensterPlayerControllerVisibilityListener, MediaPlayer.OnErrorListener {

    /**
     * View type ids returned by getItemViewType. They must stay within 0..7 because
     * getViewTypeCount reports 8, and a recycled row is only handed back to a row of the same id.
     */
    private final int ITEM0 = 0;
    private final int ITEM_VIDEO = 1;
    private final int ITEM_GRID = 2;
    private final int ITEM_VIDEO_AD = 3;
    private final int ITEM_EXAM = 4;
    private final int ITEM_BBS = 5;
    private final int ITEM_EXPAND_AD = 6;
    private final int ITEM_FRAME_AD = 7;
    /**
     * The video row now playing, or null. Player callbacks, lifecycle methods and stopPlayCurrent
     * all read it, and every place that clears it also resets playpos to -1.
     */
    private ViewHoldervideo currentHolder;
    /**
     * The last ad video row bound by initVideoAd. onIdle starts it when nothing else plays, and
     * onTouch opens its ad page when its own video view is touched.
     */
    private ViewHoldervideo currentAD;
    /**
     * List position of the playing row, -1 when nothing plays; onScroll compares it with the
     * visible range to stop playback that scrolled away.
     */
    private int playpos = -1;
    /**
     * List position of currentAD's row, -1 once onScroll finds it off screen. It is a long, so
     * comparisons in onScroll mix int and long.
     */
    private long adpos = -1;
    /**
     * True between onPause and onResume; onPlay and onPrepared return early while it is set, so a
     * video that becomes ready in the background is not started.
     */
    private boolean hide = false;
    public boolean cancel = false;
    /**
     * Updated only by onControlsVisibilityChange, so onTouch can toggle the controller to the
     * opposite of its last reported state.
     */
    private boolean conshow = false;//controll 是否显示

    public ArticleListAdapter(List<Articles> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of ITEM_ constants above; a type id at or beyond this count would
        // break view recycling.
        return 8;//item 总布局数
    }

    //定义每种viewType 返回
    @Override
    public int getItemViewType(int position) {
        // A null type falls back to the plain article layout. The check must come first, since a
        // switch on a null String throws NullPointerException.
        if (datas.get(position).getType() == null)
            return ITEM0;
        // Types not listed here, such as "ad", "KDXF", "thirdAd", "ap" and "post", also land on
        // ITEM0 and are told apart later by initArUI and setArClick.
        switch (datas.get(position).getType()) {
            case "vio"://视频
                return ITEM_VIDEO;
            case "mui"://图集
                return ITEM_GRID;
            case "advio"://广告视频
                return ITEM_VIDEO_AD;
            case "exam"://问答
                return ITEM_EXAM;
            case "bbs"://贴吧
                return ITEM_BBS;
            case "H2_native_flip"://展开广告
                return ITEM_EXPAND_AD;
            case "H2_native_clickLayer"://信息流端内广告
                return ITEM_FRAME_AD;
            default:
                return ITEM0;
        }
    }

    //设置viewType 的具体内容
    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        // Each branch casts the recycled row's tag to its own holder class, which works because a
        // recycled row only comes back for the same view type.
        Articles articles = datas.get(position);
        View view;
        switch (getItemViewType(position)) {
            case ITEM0:
                view = getArView(position, convertView, articles);
                break;
            case ITEM_VIDEO:
                view = getVideoView(position, convertView, articles);
                break;
            case ITEM_GRID:
                view = getGridView(position, convertView, articles);
                break;
            case ITEM_VIDEO_AD:
                view = getAdVideoView(position, convertView, articles);
                break;
            case ITEM_EXAM:
                view = getExamView(position, convertView, articles);
                break;
            case ITEM_BBS:
                view = getbbsView(convertView, articles);
                break;
            case ITEM_EXPAND_AD:
                view = getExpandAdView(convertView, articles);
                break;
            case ITEM_FRAME_AD:
                view = getFrameAdView(convertView, articles);
                break;
            default:
                // getItemViewType only returns the eight ids handled above, so this branch is not
                // reached.
                view = convertView;
                break;
        }
        return view;
    }

    /**
     * Inflates home_list_frame_ad once per new row and keeps its views in a ViewHolderFrameAd set
     * as the plain tag; reused rows skip inflation and only rebind.
     */
    private View getFrameAdView(View convertView, Articles data) {
        ViewHolderFrameAd holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_list_frame_ad, null);
            holder = new ViewHolderFrameAd();
            holder.animWebView = (ExpandAdWebView) convertView.findViewById(R.id.wv_frame_ad_hide);
            holder.showAdImg = (ImageView) convertView.findViewById(R.id.iv_frame_ad_img);
            holder.adSource = (TextView) convertView.findViewById(R.id.tv_ad_source);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderFrameAd) convertView.getTag();
        }
        initFrameAdView(holder, data);
        return convertView;
    }

    private void initFrameAdView(final ViewHolderFrameAd holder, final Articles data) {
        // The flag lives on the Articles object, not on the row, so scrolling the item back into
        // view does not send the track request again.
        if (!data.isTracked()) {
            data.setTracked(true);
            HttpUtil.reqTrackUrls(data.getTrackUrl(), data.getType(), data.getReferer());
        }
        GlideUtils.getInstance().setImageWithUrl(context, data.getIu(), holder.showAdImg, false);
        // The ad's HTML loads into the hidden web view; when the page finishes, the item is marked
        // so a later tap opens the frame-ad screen with that HTML.
        holder.animWebView.loadUrl(data.getMedia_val().getHtml());
        holder.animWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                data.setShowH2Ad(true);
                super.onPageFinished(view, url);
            }
        });
        holder.showAdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the page has finished, the tap falls back to the ordinary ad screen. Both
                // screens receive the item's isClicked value as it was before this tap, because
                // setClicked(true) runs only after the call.
                if (data.getShowH2Ad()) {
                    ToNextUtil.toFrameAdActivity(context, data.getMedia_val().getHtml(), data.getVal(), data.getTt(), data.getShu(), data.getIu(),
                            data.getClickUrl(), data.isClicked(), data.getType(), data.getDeep_link(), data.getReferer(), data.getAppDeepLink());
                } else {
                    ToNextUtil.startADActivity(context, data.getVal(), data.getTt(), data.getShu(), data.getIu(),
                            data.getClickUrl(), data.isClicked(), data.getType(), data.getDeep_link(), data.getReferer(), data.getAppDeepLink());
                }
                data.setClicked(true);
            }
        });
        // An empty source clears the label a recycled row may still show. A source of X is shown
        // as "X|".
        holder.adSource.setText(TextUtils.isEmpty(data.getAdSource()) ? "" : String.format("%s|", data.getAdSource()));
    }

    /**
     * Same recycling scheme as getFrameAdView, with extra views for the expanding container and
     * its close button.
     */
    private View getExpandAdView(View convertView, Articles data) {
        ViewHolderExpandAd holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_list_expand_ad, null);
            holder = new ViewHolderExpandAd();
            holder.animWebView = (ExpandAdWebView) convertView.findViewById(R.id.wv_expand_ad_anim);
            holder.showAdImg = (ImageView) convertView.findViewById(R.id.iv_expand_ad_img);
            holder.adContainer = convertView.findViewById(R.id.home_expand_ad_group);
            holder.ivClose = (ImageView) convertView.findViewById(R.id.iv_ad_close);
            holder.adSource = (TextView) convertView.findViewById(R.id.tv_ad_source);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderExpandAd) convertView.getTag();
        }
        initExpandAdView(holder, data);
        return convertView;
    }

    private void initExpandAdView(final ViewHolderExpandAd holder, final Articles data) {
        // Same source label as the frame ad: an empty source clears any label the recycled row
        // still shows, otherwise "X" becomes "X|".
        holder.adSource.setText(TextUtils.isEmpty(data.getAdSource()) ? "" : String.format("%s|", data.getAdSource()));
        GlideUtils.getInstance().setImageWithUrl(context, data.getIu(), holder.showAdImg, false);
        // Cancels the load task a previous bind posted on this recycled web view, so a fast scroll
        // neither loads nor tracks the item that scrolled past.
        holder.animWebView.removeCallbacks(holder.loadTask);
        // Tracking and loading are deferred by 1000 ms; if the row is rebound within that second,
        // the removeCallbacks above drops the task and neither happens for the old item.
        holder.loadTask = new Runnable() {
            @Override
            public void run() {
                if (!data.isTracked()) {
                    data.setTracked(true);
                    HttpUtil.reqTrackUrls(data.getTrackUrl(), data.getType(), data.getReferer());
                }
                // The HTML is loaded only until the page has once finished for this item; after
                // that, rebinding shows the cover image without starting the expand sequence
                // again.
                if (!data.getShowH2Ad())
                    holder.animWebView.loadUrl(data.getMedia_val().getHtml());
            }
        };
        holder.animWebView.postDelayed(holder.loadTask, 1000);
        holder.adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToNextUtil.startADActivity(context, data.getVal(), data.getTt(), data.getShu(), data.getIu(),
                        data.getClickUrl(), data.isClicked(), data.getType(), data.getDeep_link(), data.getReferer(), data.getAppDeepLink());
                data.setClicked(true);
            }
        });
        // Only the first finished page per item starts the expand sequence and shows the web view;
        // later finishes are ignored through the showH2Ad flag.
        holder.animWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!data.getShowH2Ad()) {
                    data.setShowH2Ad(true);
                    startExpandAdAnim(holder, data);
                    holder.animWebView.setAlpha(1);
                }
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * After fz_time seconds the container grows from the R.dimen.x405 height to the scaled image
     * height, then setExpandAdFullDelayed schedules the collapse. fz_time is scaled as a double,
     * so 0.5 gives 500 ms.
     */
    private void startExpandAdAnim(final ViewHolderExpandAd holder, final Articles articles) {
        // new Handler() binds to the calling thread's looper; this method is reached from
        // onPageFinished, which WebViewClient calls on the UI thread, so the runnable may change
        // views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int initHeight = context.getResources().getDimensionPixelOffset(R.dimen.x405);
                int imageHeight = getImageFormatHeight(articles);
                //从初始高度展开至图片高度
                startExpandAdTransAnim(holder.adContainer, initHeight, imageHeight);
                setExpandAdFullDelayed(holder, articles);
            }
        }, (long) (articles.getMedia_val().getFz_time() * 1000.0));
    }

    /**
     * Scales the media height to the window width, keeping the aspect ratio, and adds the x30
     * dimension. Example: window 1080, w 750, h 500 gives 1080 / 750 * 500 = 720, plus x30. The
     * float cast keeps the division from truncating, so 1080 / 750 counts as 1.44 rather than 1.
     */
    private int getImageFormatHeight(Articles articles) {
        int imageHeight = (int) ((float) AppUtil.getWindowWidth(context)
                / articles.getMedia_val().getW() * articles.getMedia_val().getH())
                + context.getResources().getDimensionPixelOffset(R.dimen.x30);
        return imageHeight;
    }

    /**
     * Holds the expanded ad for show_time seconds, then hides the close button and collapses to
     * x405 unless the user already closed it. show_time has to be an integral type for postDelayed
     * to accept the product, so 3 gives 3000 ms.
     */
    private void setExpandAdFullDelayed(final ViewHolderExpandAd holder, final Articles articles) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int fullHeight = getImageFormatHeight(articles);
                int initHeight = context.getResources().getDimensionPixelOffset(R.dimen.x405);
                holder.ivClose.setVisibility(View.GONE);
                // A user close has already shrunk the container, so repeating the collapse from
                // full height is skipped.
                if (!articles.isHideExpandAd()) {
                    startExpandAdTransAnim(holder.adContainer, fullHeight, initHeight);
                    setExpandAdFzDelayed(holder, articles);
                }
            }
        }, articles.getMedia_val().getShow_time() * 1000);
        // The close button appears 500 ms after expansion starts, which is the length of the grow
        // animation in startExpandAdTransAnim.
        holder.ivClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                showExpandAdClose(holder, articles);
            }
        }, 500);
    }

    /**
     * Shows the close button. A tap sets hideExpandAd on the item, so the scheduled collapse in
     * setExpandAdFullDelayed does nothing, then shrinks the container and after 500 ms hides the
     * button and the web view.
     */
    private void showExpandAdClose(final ViewHolderExpandAd holder, final Articles articles) {
        holder.ivClose.setVisibility(View.VISIBLE);
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articles.setHideExpandAd(true);
                int fullHeight = getImageFormatHeight(articles);
                int initHeight = context.getResources().getDimensionPixelOffset(R.dimen.x405);
                startExpandAdTransAnim(holder.adContainer, fullHeight, initHeight);
                holder.ivClose.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.ivClose.setVisibility(View.GONE);
                        holder.animWebView.setAlpha(0);
                    }
                }, 500);
            }
        });
    }

    /**
     * After a further fz_time seconds following the scheduled collapse, the web view is made fully
     * transparent; it stays in the layout and keeps its size.
     */
    private void setExpandAdFzDelayed(final ViewHolderExpandAd holder, Articles articles) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.animWebView.setAlpha(0);
            }
        }, (long) (articles.getMedia_val().getFz_time() * 1000.0));
    }

    /**
     * Animates the container's LayoutParams height from start to end over 500 ms, writing each
     * frame's value back with setLayoutParams so a new layout is requested. It runs in either
     * direction, e.g. x405 to 720 to expand, then 720 to x405 to collapse.
     */
    private void startExpandAdTransAnim(final View adContainer, int startHeight, int endHeight) {
        ValueAnimator transitionAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        transitionAnimator.setDuration(500);
        transitionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                layoutParams.height = value;
                adContainer.setLayoutParams(layoutParams);
            }
        });
        transitionAnimator.start();
    }


    /**
     * The ad layout stores its ViewHoldervideo under the same R.id.item_video key as normal video
     * rows; the two have different view type ids, so a row of one kind is never reused for the
     * other.
     */
    private View getAdVideoView(final int position, View convertView, final Articles data) {
        ViewHoldervideo holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_video_ad, null);
            holder = new ViewHoldervideo();
            initVideoAdHolder(convertView, holder);
            convertView.setTag(R.id.item_video, holder);
        } else
            holder = (ViewHoldervideo) convertView.getTag(R.id.item_video);
        final ViewHoldervideo nholder = holder;
        // Ad rows hide the controller's play button; they start through the cover image tap or
        // through onIdle instead.
        holder.controller.hidePlayBtn();
        initVideoAd(position, data, nholder);
        return convertView;
    }

    /**
     * Row holding up to two forum posts. A tap on the row only posts EventBusC.getInstance(16,
     * null) on the default EventBus and navigates nowhere itself.
     */
    private View getbbsView(View convertView, final Articles data) {
        ViewHolderBbs holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.articlelist_item_bbs, null);
            holder = new ViewHolderBbs();
            holder.mLlbbsGroup = (LinearLayout) convertView.findViewById(R.id.mll_bbs_group);
            convertView.setTag(holder);
        } else
            holder = (ViewHolderBbs) convertView.getTag();
        initBbsView(data, holder);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(EventBusC.getInstance(16, null));
            }
        });
        return convertView;
    }

    private void initBbsView(final Articles data, ViewHolderBbs holder) {
        // Children added by the previous bind are removed first, or a recycled group would keep
        // showing them next to the new ones.
        holder.mLlbbsGroup.removeAllViews();
        // At most two posts are shown: 5 posts give 2, 1 post gives 1, and an empty list adds
        // nothing.
        int size = data.getPosts().size() <= 2 ? data.getPosts().size() : 2;
        for (int j = 0; j < size; j++) {
            final Articles.ArticlePostBean post = data.getPosts().get(j);
            View view = View.inflate(context, R.layout.article_bbs_child, null);
            TextView username = (TextView) view.findViewById(R.id.m_tv_bbschild_un);
            ImageView userIcon = (ImageView) view.findViewById(R.id.m_iv_bbschild_ui);
            username.setText(post.getUserName());
            ImageView postImage = (ImageView) view.findViewById(R.id.m_iv_bbschild_img);
            Glide.with(context).load(post.getPostImg()).crossFade().into(postImage);
            GlideUtils.getInstance().setUserIcon(context, post.getUserAvatar(), userIcon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Only the second child gets the x12 left margin, which puts a gap between the two
            // cards.
            params.leftMargin = j == 0 ? 0 : (int) context.getResources().getDimension(R.dimen.x12);
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The poster's id is passed to UserHomePageActivity as the string extra
                    // "post_uid".
                    ToNextUtil.toAty(context, UserHomePageActivity.class, new String[]{"post_uid", "" + post.getUserId()});
                }
            });
            holder.mLlbbsGroup.addView(view, params);
        }
    }

    /**
     * Binds an ad video row: tracks once, resets it to the cover state, and records it as
     * currentAD with adpos, so onIdle can play it later. getAdVideoView ignores the false it
     * returns.
     */
    private boolean initVideoAd(final int position, final Articles data, final ViewHoldervideo nholder) {
        if (!data.isTracked()) {
            // Tracking here always uses the literal type "ad", while the other ad rows pass the
            // item's own type.
            HttpUtil.reqTrackUrls(data.getTrackUrl(), "ad", data.getReferer());
            data.setTracked(true);
        }
        nholder.controller.hide();
        nholder.videoDes.setText(data.getTt());
        nholder.body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before the ad screen opens, so the list video does not keep
                // playing behind it.
                stopPlayCurrent();
                ToNextUtil.startADActivity(context, data.getVal(), data.getTt(), data.getShu(), data.getCiu(),
                        data.getClickUrl(), data.isClicked(), "ad", data.getDeep_link(), data.getReferer(), data.getAppDeepLink());
                data.setClicked(true);
            }
        });
        coverVisible(nholder);
        nholder.videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover stops any other video, makes this row current, hides the cover
                // layers and starts the ad video through startADvideo.
                if (currentHolder != null) {
                    stopPlayCurrent();
                }
                currentHolder = nholder;
                currentHolder.videoCover.setVisibility(View.GONE);
                currentHolder.videoImage.setVisibility(View.GONE);
                startADvideo(nholder, position, data);
            }
        });
        // Without a ciu cover URL, a thumbnail is made from the video URL iu at the x750 by x422
        // size. The context must be an Activity here, or the cast throws ClassCastException.
        if (TextUtils.isEmpty(data.getCiu())) {
            BitmapUtils.getInstance().createVideoThumbnail(data.getIu(), context.getResources().getDimension(R.dimen.x750),
                    context.getResources().getDimension(R.dimen.x422), nholder.videoImage, (Activity) context);
        } else
            GlideUtils.getInstance().setImageWithUrl(context, data.getCiu(), nholder.videoImage, false);
        // Each ad row bind overwrites currentAD and adpos, so only the most recently bound ad row
        // is remembered.
        currentAD = nholder;
        adpos = position;
        // The position is stored on the video view so onTouch and onIdle can find this row's
        // Articles through currentAD alone.
        nholder.videoView.setTag(R.id.position, position);
        return false;
    }

    /**
     * Like initVideoHolder but for the ad layout, leaving the title, logo, time and length fields
     * null. It registers the adapter's listeners once at inflate time, while normal video rows
     * register them each time playback starts.
     */
    private void initVideoAdHolder(View convertView, ViewHoldervideo holder) {
        holder.videoView = (FensterVideoView) convertView.findViewById(R.id.VideoView);
        holder.prograss = (FensterLoadingView) convertView.findViewById(R.id.progressBar);
        holder.controller = (FensterPlayerController) convertView.findViewById(R.id.fen__play_video_controller);
        holder.videoView.setMediaController(holder.controller);
        holder.loadingView = convertView.findViewById(R.id.loading_view);
        holder.videoImage = (ImageView) convertView.findViewById(R.id.vedioimage);
        holder.videoCover = convertView.findViewById(R.id.video_play_image);
        holder.videoDes = (TextView) convertView.findViewById(R.id.textneirong);
        holder.body = (RelativeLayout) convertView.findViewById(R.id.list_item_body);
        initVideoView(holder.videoView);
    }

    private View getGridView(final int position, View convertView, final Articles articles) {
        ViewHolderGrid holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_grid, null);
            holder = new ViewHolderGrid();
            initGridHolder(convertView, holder);
            convertView.setTag(R.id.item_grid, holder);
        } else
            holder = (ViewHolderGrid) convertView.getTag(R.id.item_grid);
        // getPhotoViews refills the grid's own adapter; initViewPager sets the grid item click
        // that opens PhotoDetailsActivity.
        getPhotoViews(articles, holder);
        initViewPager(position, holder);
        initbuttons(convertView, position, articles);
        // A tap on the row outside the grid cells opens the item in the H5 screen with its video
        // URL vil.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToNextUtil.startH5Activity(context, articles.getVal(), articles.getTt(),
                        articles.getShu(), articles.getIu(), articles.getType(), articles.getVil());
            }
        });
        // The channel header is hidden whenever the adapter's context is ArticleListActivity;
        // since the context never changes, recycled rows stay consistent.
        if (context instanceof ArticleListActivity) {
            holder.typeTitle.setVisibility(View.GONE);
        }
        return convertView;
    }

    private View getVideoView(int position, View convertView, final Articles articles) {
        ViewHoldervideo holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_video, null);
            holder = new ViewHoldervideo();
            initVideoHolder(convertView, holder);
            convertView.setTag(R.id.item_video, holder);
        } else
            holder = (ViewHoldervideo) convertView.getTag(R.id.item_video);
        // A recycled row may still be playing the item it showed before; playback stops before the
        // row is bound to a new item.
        if (holder.videoView.isPlaying()) {
            holder.videoView.stopPlayback();
        }
        coverVisible(holder);
        initVideo(position, articles, holder);
        initbuttons(convertView, position, articles);
        // A tap on the video body stops any current playback before opening the H5 page.
        holder.body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayCurrent();
                ToNextUtil.startH5Activity(context, articles.getVal(), articles.getTt(),
                        articles.getShu(), articles.getIu(), articles.getType(), articles.getVil());
            }
        });
        return convertView;
    }

    /**
     * Plain article layout, shared by articles, posts, photo albums and the ad types that
     * getItemViewType maps to ITEM0.
     */
    private View getArView(int position, View convertView, final Articles articles) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_listview_item, null);
            holder = new ViewHolder();
            initArHolder(convertView, holder);
            convertView.setTag(R.id.item_normal, holder);
        } else
            holder = (ViewHolder) convertView.getTag(R.id.item_normal);
        initArUI(convertView, articles, holder);
        initbuttons(convertView, position, articles);
        setArClick(convertView, articles);
        return convertView;
    }

    /**
     * Two-option question row; its holder is the row's plain tag.
     */
    private View getExamView(final int position, View convertView, final Articles articles) {
        final ViewHolderExam holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_exam_item, null);
            holder = new ViewHolderExam();
            initExamHolder(convertView, holder);
            convertView.setTag(holder);
        } else
            holder = (ViewHolderExam) convertView.getTag();
        initExamView(articles, holder);

        return convertView;
    }

    /**
     * The thumb URL wins over iu when present. iss 0 means the user has not voted, so the buttons
     * show; any other value shows the result bars.
     */
    private void initExamView(Articles articles, ViewHolderExam holder) {
        String iu = articles.getIu(), sutl;
        if (TextUtils.isEmpty(articles.getThumb()))
            sutl = iu;
        else
            sutl = articles.getThumb();
        GlideUtils.getInstance().setImageWithUrl(context, sutl, holder.imageView, false);
        AdapterController.getInstance().setLogo(holder.logo, articles.getChid(), holder.typeName, context);
        holder.tilte.setText(articles.getTt());
        holder.neiRong.setText(articles.getDes());
        holder.resultLeft.setText(articles.getOpta());
        holder.resultRight.setText(articles.getOptb());
        if (context instanceof ArticleListActivity) {
            holder.typeTitle.setVisibility(View.GONE);
        }
        if (articles.getIss() == 0)
            initExambtns(articles, holder);
        else
            initExamPor(articles, holder);
    }

    /**
     * Looks up every exam view once per new row; initExamView and its helpers only rebind.
     */
    private void initExamHolder(View convertView, ViewHolderExam holder) {
        holder.btnLeft = (TextView) convertView.findViewById(R.id.exam_btn_left);
        holder.btnRight = (TextView) convertView.findViewById(R.id.exam_btn_right);
        holder.resultLeft = (TextView) convertView.findViewById(R.id.exam_result_left);
        holder.resultRight = (TextView) convertView.findViewById(R.id.exam_result_right);
        holder.proLeft = (NumberProgressBar) convertView.findViewById(R.id.exam_pro_left);
        holder.proRight = (NumberProgressBar) convertView.findViewById(R.id.exam_pro_right);
        holder.examBtns = convertView.findViewById(R.id.exam_buttons);
        holder.examPros = convertView.findViewById(R.id.exam_prograss);
        holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
        holder.logo = (ImageView) convertView.findViewById(R.id.logo);
        holder.typeName = (TextView) convertView.findViewById(R.id.item_typename);
        holder.tilte = (TextView) convertView.findViewById(R.id.text_title);
        holder.neiRong = (TextView) convertView.findViewById(R.id.textneirong);
        holder.typeTitle = convertView.findViewById(R.id.rl_logo);
    }

    /**
     * Resets the bars to 0 so a recycled row does not keep an earlier item's results, and shows
     * the two option buttons.
     */
    private void initExambtns(final Articles articles, final ViewHolderExam holder) {
        holder.examPros.setVisibility(View.INVISIBLE);
        holder.examBtns.setVisibility(View.VISIBLE);
        holder.btnLeft.setText(articles.getOpta());
        holder.btnRight.setText(articles.getOptb());
        holder.proLeft.setProgress(0);
        holder.proRight.setProgress(0);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A vote needs login; otherwise cheacklog opens LoginActivity and nothing changes.
                // After a vote, the bars are shown, the choice is uploaded, and iss becomes 1, so
                // the next bind shows results directly.
                if (!cheacklog())
                    return;
                showExamPro(v.getId(), articles, holder);
                upLoadResult(v.getId(), articles);
                articles.setIss(1);
            }
        };
        holder.btnLeft.setOnClickListener(listener);
        holder.btnRight.setOnClickListener(listener);
    }

    private void initExamPor(Articles articles, ViewHolderExam holder) {
        holder.examPros.setVisibility(View.VISIBLE);
        holder.examBtns.setVisibility(View.INVISIBLE);
        holder.proLeft.setProgress(articles.getOptap());
        holder.proRight.setProgress(articles.getOptbp());
    }

    /**
     * Shows the result bars for the tapped side, adjusting stored percentages that are zero. Both
     * zero gives 100/0 for left or 0/100 for right. With optap 0 and optbp 100, left gives 50/50
     * and right 0/100; with optbp 0, left gives 100/0 and right 50/50. Otherwise the stored
     * optap/optbp are shown as they are.
     */
    private void showExamPro(int vid, Articles articles, ViewHolderExam holder) {
        holder.examBtns.setVisibility(View.INVISIBLE);
        holder.examPros.setVisibility(View.VISIBLE);
        if (articles.getOptap() == 0 && articles.getOptbp() == 0) {
            if (vid == R.id.exam_btn_left)
                updateExamPro(100, 0, holder);
            else
                updateExamPro(0, 100, holder);
        } else if (articles.getOptap() == 0) {
            if (vid == R.id.exam_btn_left)
                updateExamPro(50, 50, holder);
            else
                updateExamPro(0, 100, holder);
        } else if (articles.getOptbp() == 0) {
            if (vid == R.id.exam_btn_left)
                updateExamPro(100, 0, holder);
            else
                updateExamPro(50, 50, holder);
        } else {
            updateExamPro(articles.getOptap(), articles.getOptbp(), holder);
        }
    }

    private void updateExamPro(int left, int right, ViewHolderExam holder) {
        AnimUtils.proUpdateAnim(holder.proLeft, left);
        AnimUtils.proUpdateAnim(holder.proRight, right);
    }

    /**
     * The right button sends opt 1 and any other id sends 0. Success and error are both ignored,
     * so the results already shown never depend on the upload.
     */
    private void upLoadResult(int vid, Articles articles) {
        int opt = vid == R.id.exam_btn_right ? 1 : 0;
        new BaseEngine(context).getStringPost(UrlsHolder.getInstance().getV320(), new BaseEngine.CallbackString() {
            @Override
            public void finish(String json) {
            }

            @Override
            public void error() {
                //网络异常

            }
        }, UrlsHolder.getInstance().getParams3202(articles.getAid(), opt, PhoneInfo.getInstance().getUid(context),
                PhoneInfo.getInstance().gettoken(context)));
    }


    /**
     * Sets the grid cell click: the grid adapter's URL list is read at click time and passed with
     * the tapped index to PhotoDetailsActivity, so it reflects the most recent getPhotoViews bind.
     */
    private void initViewPager(final int position, final ViewHolderGrid holder) {
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                List<String> list = ((ItemGridViewAdapter) parent.getAdapter()).getList();
                Intent intent = new Intent(context, PhotoDetailsActivity.class);
                intent.putExtra("urls", (Serializable) list);
                intent.putExtra("pos", i);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Refills, in place, the URL and ImageView lists owned by the grid's adapter, then notifies
     * it. iarrs is used when not empty, otherwise iarr, split on commas: "a.jpg,b.jpg" gives two
     * cells, and an empty string still gives one empty entry.
     */
    private void getPhotoViews(Articles articles, ViewHolderGrid holder) {
        ItemGridViewAdapter adapter = (ItemGridViewAdapter) holder.gridView.getAdapter();
        AdapterController.getInstance().setLogo(holder.logo, articles.getChid(), holder.typename, context);
        AdapterController.getInstance().settime(holder.time, articles.getPt(), false);

        holder.title.setText(articles.getTt());
        holder.neirong.setText(articles.getDes());

        String[] arrs;
        List<String> list = adapter.getList();
        List<ImageView> views = adapter.getViews();
        list.clear();
        views.clear();
        if (TextUtils.isEmpty(articles.getIarrs())) {
            arrs = articles.getIarr().split(",");
        } else {
            arrs = articles.getIarrs().split(",");
        }
        for (int i = 0; i < arrs.length; i++) {
            String s = arrs[i];
            list.add(s);
        }
        // Each URL gets a new ImageView, tagged picready false and loaded through GlideUtils; the
        // old views were dropped by the clear above.
        for (int i = 0; i < list.size(); i++) {
            ImageView view = new ImageView(context);
            view.setTag(R.id.picready, false);
            views.add(view);
            String iu = list.get(i);
            GlideUtils.getInstance().setImageWithUrl(context, iu, view, false);
        }
        // The first URL is written back as the item's iu, which the H5 screen and the share dialog
        // then receive as the image.
        articles.setIu(arrs[0]);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each grid row gets its own ItemGridViewAdapter once, here; later binds reuse it through
     * getPhotoViews.
     */
    private void initGridHolder(View convertView, ViewHolderGrid holder) {
        holder.gridView = (MGridView) convertView.findViewById(R.id.item_grid);
        holder.title = (TextView) convertView.findViewById(R.id.text_title);
        holder.logo = (ImageView) convertView.findViewById(R.id.logo);
        holder.time = (TextView) convertView.findViewById(R.id.item_time);
        holder.typename = (TextView) convertView.findViewById(R.id.item_typename);
        holder.neirong = (TextView) convertView.findViewById(R.id.textneirong);
        holder.gridView.setAdapter(new ItemGridViewAdapter(context, new ArrayList<String>(),
                new ArrayList<ImageView>()));
        holder.typeTitle = convertView.findViewById(R.id.rl_logo);
    }

    /**
     * Binds a normal video row's text and cover; the thumb URL wins over iu when present.
     */
    private void initVideo(final int position, final Articles articles, final ViewHoldervideo mholder) {
        if (context instanceof ArticleListActivity) {
            mholder.typetitle.setVisibility(View.GONE);
        }
        mholder.videoLenth.setText(articles.getVtime());
        mholder.videoDes.setText(articles.getDes());
        AdapterController.getInstance().setLogo(mholder.logo, articles.getChid(), mholder.typename, context);
        AdapterController.getInstance().settime(mholder.time, articles.getPt(), false);
        mholder.videoTitle.setText(articles.getTt());
        String sutl, iu = articles.getIu();
        if (TextUtils.isEmpty(articles.getThumb()))
            sutl = iu;
        else
            sutl = articles.getThumb();
        BitmapUtils.getInstance().setGosi(sutl, mholder.videoImage, mholder.body, context);
        // The cover tap stops any current video, registers this adapter's listeners, claims
        // currentHolder and playpos, and hands the URL to setVideo; start happens later in
        // onPrepared.
        mholder.videoCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentHolder != null)
                    stopPlayCurrent();
                mholder.videoView.setVisibility(View.VISIBLE);
                initVideoView(mholder.videoView);
                currentHolder = mholder;
                playpos = position;
                mholder.videoCover.setVisibility(View.GONE);
                mholder.videoView.setVideo(articles.getVil());
            }
        });
    }

    /**
     * Looks up every view of the normal video layout once per new row and links the controller to
     * the video view.
     */
    private void initVideoHolder(View convertView, ViewHoldervideo holder) {
        holder.videoView = (FensterVideoView) convertView.findViewById(R.id.VideoView);
        holder.prograss = (FensterLoadingView) convertView.findViewById(R.id.progressBar);
        holder.controller = (FensterPlayerController) convertView.findViewById(R.id.fen__play_video_controller);
        holder.videoView.setMediaController(holder.controller);
        holder.loadingView = convertView.findViewById(R.id.loading_view);//未播放时loading转圈
        holder.videoImage = (ImageView) convertView.findViewById(R.id.vedioimage);
        holder.body = (RelativeLayout) convertView.findViewById(R.id.rl_vedio_body);
        holder.videoTitle = (TextView) convertView.findViewById(R.id.text_title);
        holder.videoDes = (TextView) convertView.findViewById(R.id.textneirong);
        holder.logo = (ImageView) convertView.findViewById(R.id.logo);
        holder.time = (TextView) convertView.findViewById(R.id.item_time);
        holder.typename = (TextView) convertView.findViewById(R.id.item_typename);
        holder.videoCover = convertView.findViewById(R.id.video_cover);//未播放时 视频封面
        holder.videoLenth = (TextView) convertView.findViewById(R.id.video_length);
        holder.typetitle = convertView.findViewById(R.id.item_typetitle);
    }

    /**
     * Routes a row tap by type: "ap" opens the photo screen, the three ad types open the ad screen
     * and mark the item clicked, "post" opens the community page, anything else the H5 page.
     */
    private void setArClick(View convertView, final Articles data) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ap".equals(data.getType())) {
                    ToNextUtil.startPhotoActivity(context, data.getAid(),
                            data.getVal(), data.getTt(), data.getShu(), data.getIu());
                } else if ("ad".equals(data.getType())
                        || "KDXF".equals(data.getType())
                        || "thirdAd".equals(data.getType())) {
                    ToNextUtil.startADActivity(context, data.getVal(), data.getTt(), data.getShu(),
                            data.getIu(), data.getClickUrl(), data.isClicked(), data.getType(),
                            data.getDeep_link(), data.getReferer(), data.getAppDeepLink());
                    data.setClicked(true);
                } else if ("post".equals(data.getType())) {
                    jump2CommunityWeb(data);
                } else {
                    ToNextUtil.startH5Activity(context, data.getVal(), data.getTt(),
                            data.getShu(), data.getIu(), data.getType(), data.getVil());
                }
            }
        });
    }

    /**
     * Opens CommunityWebActivity with the post's URL, share fields and post id as string extras,
     * and type "community".
     */
    private void jump2CommunityWeb(Articles articles) {
        ToNextUtil.toAty(context, CommunityWebActivity.class,
                new String[]{"url", articles.getVal()},
                new String[]{"sharecontent", articles.getTt()},
                new String[]{"shareimg", articles.getIu()},
                new String[]{"shareurl", articles.getShu()},
                new String[]{"id", "" + articles.getPostId()},
                new String[]{"type", "community"});
    }

    private void initArUI(View convertView, Articles articles, ViewHolder holder) {
        // The ad source tip shows only for KDXF and thirdAd; those also use FIT_XY, so the whole
        // image is stretched into view, while the rest are center-cropped.
        ViewUtils.setVisible(holder.sourceAdGroup, "KDXF".equals(articles.getType()) ||
                "thirdAd".equals(articles.getType()));
        holder.textneirong.setText(articles.getTt());
        if ("KDXF".equals(articles.getType()) ||
                "thirdAd".equals(articles.getType())) {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // All three ad types hide the channel header and item body, track once, and hide the title
        // when it is empty.
        if ("ad".equals(articles.getType()) ||
                "KDXF".equals(articles.getType()) ||
                "thirdAd".equals(articles.getType())) {
            holder.typetitle.setVisibility(View.GONE);
            holder.itembody.setVisibility(View.GONE);
            if (!articles.isTracked()) {
                HttpUtil.reqTrackUrls(articles.getTrackUrl(), articles.getType(), articles.getReferer());
                articles.setTracked(true);
            }
            ViewUtils.setVisible(holder.textneirong, !TextUtils.isEmpty(articles.getTt()));
            holder.mTvadSource.setText(TextUtils.isEmpty(articles.getAdSource()) ? "" : String.format("%s|", articles.getAdSource()));// 广告来源
        } else {
            // Non-ad items restore the views an ad may have hidden, since ITEM0 rows are recycled
            // between ads and articles.
            holder.textneirong.setVisibility(View.VISIBLE);
            holder.typetitle.setVisibility(View.VISIBLE);
            holder.itembody.setVisibility(View.VISIBLE);
            if (context instanceof ArticleListActivity)
                holder.typetitle.setVisibility(View.GONE);
            // Posts show the author's avatar and name where other items show the channel logo and
            // name.
            if ("post".equals(articles.getType())) {//贴吧帖子
                initPostTitle(articles, holder);
            } else {
                AdapterController.getInstance().setLogo(holder.logo, articles.getChid(), holder.typename, context);
            }
            AdapterController.getInstance().settime(holder.time, articles.getPt(), false);
        }
        String sutl, iu = articles.getIu();
        if (TextUtils.isEmpty(articles.getThumb()))
            sutl = iu;
        else
            sutl = articles.getThumb();
        GlideUtils.getInstance().setImageWithUrl(context, sutl, holder.imageView, false);
        // Only "ap" items show the typecount badge with the item's ct value; every other type
        // hides it, which also clears it on recycled rows.
        if ("ap".equals(articles.getType())) {
            convertView.findViewById(R.id.typecount).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.typecount)).setText("" + articles.getCt());
        } else {
            convertView.findViewById(R.id.typecount).setVisibility(View.GONE);
        }
    }

    /**
     * utype 1 shows the frame over the avatar. An empty avatar falls back to the placeholder so a
     * recycled row does not keep the previous avatar. Tapping the avatar opens the user's own
     * center when uid equals the stored uid as a string, otherwise that user's home page.
     */
    private void initPostTitle(final Articles articles, ViewHolder holder) {
        if (articles.getUtype() == 1)
            holder.mIvUIFrame.setVisibility(View.VISIBLE);
        else
            holder.mIvUIFrame.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(articles.getAvatar()))
            GlideUtils.getInstance().setUserIcon(context, articles.getAvatar(), holder.logo);
        else
            holder.logo.setImageResource(R.mipmap.usericon_placeholder);
        holder.typename.setText(articles.getUname());
        holder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articles.getUid().equals(String.valueOf(PhoneInfo.getInstance().getUid(context))))
                    ToNextUtil.toAty(context, UserCenterActivity.class);
                else
                    ToNextUtil.toAty(context, UserHomePageActivity.class, new String[]{"post_uid", "" + articles.getUid()});
            }
        });
    }

    /**
     * Looks up every plain-row view once per new row; initArUI and its helpers only rebind.
     */
    private void initArHolder(View convertView, ViewHolder holder) {
        holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
        holder.textneirong = (TextView) convertView.findViewById(R.id.textneirong);
        holder.logo = (ImageView) convertView.findViewById(R.id.logo);
        holder.time = (TextView) convertView.findViewById(R.id.item_time);
        holder.typename = (TextView) convertView.findViewById(R.id.item_typename);
        holder.typetitle = convertView.findViewById(R.id.item_typetitle);
        holder.itembody = convertView.findViewById(R.id.list_item_body);
        holder.mIvUIFrame = (ImageView) convertView.findViewById(R.id.m_iv_uiframe);
        holder.sourceAdGroup = convertView.findViewById(R.id.ll_tip_parent);
        holder.mTvadSource = (TextView) convertView.findViewById(R.id.tv_ad_source);
    }

    /**
     * Shared handler for the comment and share buttons; initbuttons stores the row position as
     * each button's plain tag, which is read back here.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.item_menucomment:
                MobclickAgentEvent(0);
                if ("post".equals(datas.get(position).getType())) {
                    jump2CommunityWeb(datas.get(position));
                } else {
                    // Comments on non-post items open the H5 screen with the item's rel URL and
                    // type "comment".
                    ToNextUtil.startH5Activity(context, datas.get(position).getRel(), "", "", "", "comment", "");
                }
                break;
            case R.id.item_menushare:
                MobclickAgentEvent(1);
                showShare(v, position);
                break;
        }
    }

    /**
     * Requires login. The button stays unclickable until the request ends, so repeated taps cannot
     * overlap. The count TextView is stored on the button under item_like_count, so doLike's error
     * path can undo the increment. isc 0 means not yet liked.
     */
    private void like(final View v, final int position, final TextView textView) {
        if (!cheacklog())
            return;
        v.setClickable(false);
        v.setTag(R.id.item_like_count, textView);
        if (datas.get(position).getIsc() == 0) {
            updateLikeCount(true, textView);
            doLike(v, position);
        } else {
            updateLikeCount(false, textView);
            doUnLike(v, position);
        }
    }

    /**
     * Parses the shown count and adds or subtracts 1, e.g. "12" becomes "13". Text containing 万 is
     * left as it is, since it cannot be parsed as an integer.
     */
    private void updateLikeCount(boolean isAdd, TextView textView) {
        if (textView.getText().toString().contains("万"))
            return;
        int c = Integer.valueOf(textView.getText().toString());
        if (isAdd)
            c++;
        else
            c--;
        textView.setText("" + c);
    }

    /**
     * The button is unselected before the request. Success records isc 0 on the item; an error
     * shows a toast and reselects the button.
     */
    private void doUnLike(final View v, final int position) {
        MobclickAgentEvent(3);
        v.setSelected(false);
        LikeUtils.unlike(context, datas.get(position).getVal(), new LikeUtils.LikeListener() {
            @Override
            public void success() {
                datas.get(position).setIsc(0);
                v.setClickable(true);
            }

            @Override
            public void error() {
                Toast.makeText(context.getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                v.setClickable(true);
                v.setSelected(true);
            }
        });
    }

    /**
     * The button is selected before the request. Success records isc 1; an error shows a toast,
     * unselects, and lowers the count stored on the button by one.
     */
    private void doLike(final View v, final int position) {
        MobclickAgentEvent(2);
        v.setSelected(true);
        LikeUtils.like(context, datas.get(position).getVal(), new LikeUtils.LikeListener() {
            @Override
            public void success() {
                datas.get(position).setIsc(1);
                v.setClickable(true);
            }

            @Override
            public void error() {
                Toast.makeText(context.getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                v.setClickable(true);
                v.setSelected(false);
                updateLikeCount(false, (TextView) v.getTag(R.id.item_like_count));
            }
        });
    }

    /**
     * Posts use the title as both title and description and pass true as the last flag; other
     * items use their description and false.
     */
    private void showShare(View v, int position) {
        Articles articles = datas.get(position);
        ShareDialog shareDialog = new ShareDialog(context);
        if ("post".equals(articles.getType())) {
            shareDialog.setShareData(articles.getTt(), articles.getTt(), articles.getShu(),
                    articles.getIu(), articles.getShare_img_url(), true);
        } else {
            shareDialog.setShareData(articles.getTt(), articles.getDes(), articles.getShu(),
                    articles.getIu(), articles.getShare_img_url(), false);
        }
        shareDialog.show();
    }


    // 0 评论点击, 1 分享点击, 2 点赞, 3 取消点赞
    private void MobclickAgentEvent(int vid) {
    }


    /**
     * Shows the controller once the first frame is drawn; this relies on currentHolder being set,
     * which happens before setVideo is called.
     */
    @Override
    public void onFirstVideoFrameRendered() {
        currentHolder.controller.show();
    }

    /**
     * Once playback runs, the cover image, play overlay and loading view are hidden and the
     * controller shown, unless nothing is current or the screen is paused.
     */
    @Override
    public void onPlay() {
        if (currentHolder == null || hide)
            return;
        currentHolder.videoImage.setVisibility(View.GONE);
        currentHolder.videoCover.setVisibility(View.GONE);
        currentHolder.loadingView.setVisibility(View.GONE);
        showFensterController();
    }

    /**
     * While buffering, the progress indicator is shown and the controller hidden.
     */
    @Override
    public void onBuffer() {
        showLoadingView();
    }

    /**
     * Resets the playing row to its cover and clears the playback state; false is returned.
     */
    @Override
    public boolean onStopWithExternalError(int i) {
        if (currentHolder == null)
            return false;
        currentHolder.videoView.stopPlayback();
        coverVisible(currentHolder);
        playpos = -1;
        currentHolder = null;
        return false;
    }

    /**
     * Playback starts here, not in setVideo. It is skipped when nothing is current, when the
     * screen is paused, when a MainActivity host is not in the foreground per ActivityUtils, or
     * when currentAD is set while adpos is -1.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (currentHolder == null || hide) {
            return;
        }
        if (context instanceof MainActivity) {
            // The foreground check takes MainActivity's fully qualified class name as a string, so
            // renaming that class needs this literal changed too.
            boolean isForeground = ActivityUtils.getInstance().isForeground(context.getApplicationContext(), "com.ixrelia.www.nativeapp.activity.MainActivity");
            if (!isForeground) {
                return;
            }
        }
        if (currentAD != null && adpos == -1) {
            return;
        }
        currentHolder.controller.setVisibilityListener(this);
        currentHolder.videoView.start();
    }

    /**
     * A finished video puts its row back to the cover, hides the video view and clears the state,
     * then onIdle plays the remembered ad row if there is one.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (currentHolder == null)
            return;
        coverVisible(currentHolder);
        playpos = -1;
        currentHolder.videoView.stopPlayback();
        currentHolder.videoView.setVisibility(View.GONE);
        currentHolder = null;
        onIdle();
    }

    /**
     * One listener serves every video view, and it returns false so the touch is not consumed.
     * A touch on the recorded ad's own video view also stops playback and opens that ad's page.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (currentHolder == null)
            return false;
        // Toggles the controller against the last visibility reported through
        // onControlsVisibilityChange.
        if (conshow)
            currentHolder.controller.hide();
        else
            currentHolder.controller.show();
        if (currentAD != null && v == currentAD.videoView) {
            stopPlayCurrent();
            // The ad's Articles is found through the position stored on its video view in
            // initVideoAd.
            Articles articles = datas.get((int) currentAD.videoView.getTag(R.id.position));

            ToNextUtil.startADActivity(context, articles.getVal(), articles.getTt(), articles.getShu(), articles.getCiu(),
                    articles.getClickUrl(), articles.isClicked(), "ad", articles.getDeep_link(),
                    articles.getReferer(), articles.getAppDeepLink());
            articles.setClicked(true);
        }

        return false;
    }

    @Override
    public void onControlsVisibilityChange(boolean conshow) {
        // Called by the controller, for which this adapter is registered in onPrepared.
        this.conshow = conshow;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int i1) {
        // Only these error codes reset the current row with a toast, as onCompletion does; any
        // other code leaves the state alone. false is returned in every case.
        if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || what == MediaPlayer.MEDIA_ERROR_MALFORMED || what == MediaPlayer.MEDIA_ERROR_IO
                || what == MediaPlayer.MEDIA_ERROR_TIMED_OUT || what == MediaPlayer.MEDIA_ERROR_UNKNOWN || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED
                || what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            if (currentHolder == null)
                return false;
            Toast.makeText(context, "播放出错", Toast.LENGTH_SHORT).show();
            coverVisible(currentHolder);
            playpos = -1;
            currentHolder.videoView.stopPlayback();
            currentHolder.videoView.setVisibility(View.GONE);
            currentHolder = null;
        }
        return false;
    }


    /**
     * Holder for ITEM0 rows, stored under the R.id.item_normal tag key.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textneirong;
        ImageView logo;
        TextView typename;
        TextView time;
        View typetitle;
        View itembody;
        ImageView mIvUIFrame;
        View sourceAdGroup;
        TextView mTvadSource;
    }


    /**
     * Holder for both video and ad video rows; in ad rows the logo, title, time, type and length
     * fields stay null.
     */
    public class ViewHoldervideo {
        public ImageView logo;
        FensterLoadingView prograss;
        FensterVideoView videoView;
        TextView typename;
        public ImageView videoImage;
        TextView videoTitle;
        TextView videoDes;
        TextView time;
        View typetitle;
        TextView videoLenth;
        View videoCover;
        RelativeLayout body;
        FensterPlayerController controller;
        View loadingView;
    }

    /**
     * Holder for photo grid rows, stored under the R.id.item_grid tag key.
     */
    public class ViewHolderGrid {

        MGridView gridView;
        TextView title;
        ImageView logo;
        TextView time;
        TextView typename;
        TextView neirong;
        View typeTitle;
    }

    /**
     * Holder for exam rows; examBtns and examPros swap visibility between the vote and result
     * states.
     */
    public class ViewHolderExam {
        ImageView logo;
        ImageView imageView;
        TextView typeName;
        View typeTitle;
        TextView tilte;
        TextView neiRong;
        TextView btnLeft;
        TextView btnRight;
        TextView resultLeft;
        TextView resultRight;
        NumberProgressBar proLeft;
        NumberProgressBar proRight;
        View examBtns;
        View examPros;
    }

    public class ViewHolderBbs {
        LinearLayout mLlbbsGroup;
    }

    /**
     * loadTask keeps the runnable last posted on animWebView, so the next bind of this row can
     * cancel it.
     */
    public class ViewHolderExpandAd {
        Runnable loadTask;
        View adContainer;
        ExpandAdWebView animWebView;
        ImageView showAdImg;
        ImageView ivClose;
        TextView adSource;
    }

    public class ViewHolderFrameAd {
        ExpandAdWebView animWebView;
        ImageView showAdImg;
        TextView adSource;
    }

    /**
     * Stops the current video and shows its cover, but leaves the video view visible, unlike
     * stopCurrent and onCompletion. Used before leaving the list and by notifyDataSetChanged.
     */
    public void stopPlayCurrent() {
        if (currentHolder == null)
            return;
        currentHolder.videoView.stopPlayback();
        coverVisible(currentHolder);
        playpos = -1;
        currentHolder = null;
    }

    /**
     * Plays the ad's video URL iu in a loop on the given row and makes that row current; the
     * actual start comes from onPrepared.
     */
    private void startADvideo(final ViewHoldervideo catchholder, int position, Articles articlese) {
        currentHolder = catchholder;
        catchholder.videoView.setVisibility(View.VISIBLE);
        this.playpos = position;
        catchholder.videoView.canSeekForward();
        catchholder.videoView.setVideo(articlese.getIu());
        catchholder.videoView.setLooping(true);

    }

    /**
     * Stops the playing row once playpos is outside first..first+next: with first 5 and next 4,
     * positions 5 to 9 keep playing, 4 or 10 stop. Only when nothing plays is the ad row checked
     * the same way and forgotten. last is not used.
     */
    public void onScroll(int first, int next, int last) {
        if (playpos != -1) {
            if (first > playpos || first + next < playpos) {
                stopCurrent();
            }
        } else if (adpos != -1) {
            if (first > adpos || first + next < adpos) {
                currentAD = null;
                adpos = -1;
            }
        }
    }

    /**
     * onScroll calls it only while playpos is not -1, and playpos and currentHolder are always set
     * and cleared together, so currentHolder is set here.
     */
    private void stopCurrent() {
        currentHolder.videoView.stopPlayback();
        currentHolder.videoView.setVisibility(View.GONE);
        currentHolder = null;
        playpos = -1;
    }

    /**
     * With nothing playing, restarts the remembered ad row, looking up its item by the position
     * stored on its video view.
     */
    public void onIdle() {
        if (playpos != -1) {
            System.out.println(">>>playpos != -1 !!!");
        } else {
            System.out.println(">>>playpos = -1 !!!");
            if (currentAD != null) {
                startADvideo(currentAD, (int) currentAD.videoView.getTag(R.id.position),
                        datas.get((int) currentAD.videoView.getTag(R.id.position)));
            } else {
                System.out.println(">>>ad empty!!!");
            }
        }
    }


    /**
     * Clears the pause flag and resumes the current video, if there is one.
     */
    public void onResume() {
        hide = false;
        if (currentHolder == null) {
            return;
        }
        currentHolder.videoView.start();
    }

    /**
     * Sets the pause flag first, so a video that becomes ready afterwards is not started, then
     * pauses the current one if it is playing.
     */
    public void onPause() {
        hide = true;
        if (currentHolder == null) {
            return;
        }
        if (currentHolder.videoView.isPlaying()) {
            currentHolder.videoView.pause();
        }
    }

    /**
     * Stops the current video if it is playing, but keeps currentHolder and playpos as they are.
     */
    public void onDestory() {
        if (currentHolder == null) {
            return;
        }
        if (currentHolder.videoView.isPlaying()) {
            currentHolder.videoView.stopPlayback();
        }
    }


    /**
     * The user counts as logged in only with a non-zero uid, a token and a getSjs value. Otherwise
     * LoginActivity is opened.
     */
    private boolean cheacklog() {
        if (PhoneInfo.getInstance().getUid(context) == 0 ||
                TextUtils.isEmpty(PhoneInfo.getInstance().gettoken(context)) ||
                TextUtils.isEmpty(PhoneInfo.getInstance().getSjs(context))) {
            context.startActivity(new Intent(context, LoginActivity.class).putExtra(LoginActivity.LOGINFROM, LoginActivity.FROMARTICLE));
            return false;
        }
        return true;
    }

    /**
     * Returns a video row to its not-playing look: cover image, play overlay, loading view and
     * progress indicator all shown.
     */
    private void coverVisible(ViewHoldervideo videoview) {
        videoview.videoImage.setVisibility(View.VISIBLE);
        videoview.videoCover.setVisibility(View.VISIBLE);
        videoview.prograss.show();
        videoview.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Used from onBuffer only; the progress indicator is shown and the controller hidden until
     * onPlay reverses it.
     */
    private void showLoadingView() {
        currentHolder.prograss.show();
        currentHolder.controller.hide();
    }

    public void showFensterController() {
        currentHolder.prograss.hide();
        currentHolder.controller.show();
    }

    /**
     * Registers this adapter as all five listeners, so callbacks from any row arrive here and act
     * on currentHolder rather than on the view that fired.
     */
    private void initVideoView(FensterVideoView videoview) {
        videoview.setOnPlayStateListener(this);
        videoview.setOnPreparedListener(this);
        videoview.setOnCompletionListener(this);
        videoview.setOnTouchListener(this);
        videoview.setOnErrorListener(this);
    }


    /**
     * Type "ad" rows stop here. Other rows get their share, like and comment buttons bound, with
     * counts formatted by MyTextUtils.Count2Text and a null isc set to 0 before it is read.
     */
    private void initbuttons(View convertView, final int position, final Articles articles) {
        if ("ad".equals(articles.getType())) {
            return;
        }
        View sharebtn = convertView.findViewById(R.id.item_menushare);
        sharebtn.setOnClickListener(this);
        sharebtn.setTag(position);
        View bntLike = convertView.findViewById(R.id.item_menulike);
        final TextView tvlikecount = (TextView) convertView.findViewById(R.id.item_like_count);
        tvlikecount.setText(MyTextUtils.Count2Text(articles.getCnum()));
        TextView tvcommentcount = (TextView) convertView.findViewById(R.id.item_comment_count);
        tvcommentcount.setText(MyTextUtils.Count2Text(articles.getRnum()));
        if (articles.getIsc() == null)
            articles.setIsc(0);
        // The like button's selection is set both ways, so a recycled row never keeps the previous
        // item's state.
        if (articles.getIsc() == 1) {
            articles.setIsc(1);
            bntLike.setSelected(true);
        } else {
            bntLike.setSelected(false);
        }
        bntLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("post".equals(articles.getType())) {
                    // Posts check login through LoginUtils with FROMPOST, then communityLike
                    // checks again with cheacklog; other items go through like.
                    if (LoginUtils.cheacklog(context, true, LoginActivity.FROMPOST))
                        communityLike(articles, v);
                } else {
                    like(v, position, tvlikecount);
                }
            }
        });
        View commentbtn = convertView.findViewById(R.id.item_menucomment);
        commentbtn.setOnClickListener(this);
        commentbtn.setTag(position);
        // The comment button is bound with its position, then hidden on every row.
        commentbtn.setVisibility(View.GONE);

    }

    /**
     * Updates isc and cnum before the request, e.g. cnum 7 becomes 8 on a like, then redraws
     * through notifyDataSetChanged, which also stops the current video. request2ChangeLike rolls
     * the change back if the server does not confirm it.
     */
    private void communityLike(Articles articles, View v) {
        if (!cheacklog())
            return;
        boolean isLike;
        if (articles.getIsc() == 0) {
            isLike = true;
            articles.setIsc(1);
            int cnum = articles.getCnum();
            ++cnum;
            articles.setCnum(cnum);
        } else {
            isLike = false;
            articles.setIsc(0);
            articles.setCnum(articles.getCnum() - 1);
        }
        notifyDataSetChanged();
        request2ChangeLike(isLike, v, articles);
    }

    /**
     * Action "1" likes and "2" unlikes. The parameter string goes out Base64-encoded with NO_WRAP
     * (no line breaks) as _d, with HttpUtil.doEncrypt of the same plain string as _sig. A null
     * body or a status code other than "2000" rolls back the same way as a network failure.
     */
    private void request2ChangeLike(final boolean isLike, final View v, final Articles articles) {
        String data_action = isLike ? "1" : "2";
        String params_str = UrlsHolder.getInstance().getParams3516(context, articles.getUid() + "", articles.getPostId() + "", "1", data_action, articles.getPostId() + "");
        String _d = Base64.encodeToString(params_str.getBytes(), Base64.NO_WRAP);
        String _sig = HttpUtil.doEncrypt(params_str);
        MServerRetrofitManager.getInstance(context).getClientApi().getActionResult(_d, _sig).enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, Response<ActionResult> response) {
                ActionResult body = response.body();
                if (body == null || !body.get_Status().get_Code().equals("2000")) {
                    handleLikeResult(isLike, v, articles);
                }
            }

            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {
                handleLikeResult(isLike, v, articles);
            }
        });
    }

    /**
     * Reverses the earlier change to isc and cnum, shows an error toast and sets the button back
     * to its state before the tap; the count text changes when the row is next bound.
     */
    private void handleLikeResult(boolean isLike, View v, Articles articles) {
        if (isLike) {
            articles.setIsc(0);
            articles.setCnum(articles.getCnum() - 1);
            ToastUtil.showToast(context, context.getString(R.string.like_error));
        } else {
            articles.setIsc(1);
            ToastUtil.showToast(context, context.getString(R.string.unlike_error));
            articles.setCnum(articles.getCnum() + 1);
        }
        v.setSelected(!isLike);
    }

    /**
     * Playback stops before rows are rebound, since currentHolder could otherwise point to a row
     * that now shows a different item.
     */
    @Override
    public void notifyDataSetChanged() {
        stopPlayCurrent();
        super.notifyDataSetChanged();
    }
}
