/*
 * Shows the launch screen, fetches image and video ads in the background, and after three seconds
 * sends the user to GuideActivity on first run, to a previously fetched ad, or to MainActivity. An
 * ad that arrives before the timer fires is kept in mLastAd and shown when the timer fires. One
 * that arrives after is saved as JSON under "splash_ad", then read and cleared on the next launch.
 * A video ad is only recorded once its file has been downloaded to app storage, so showVideoAd can
 * play it locally. The mDetroyed flag stops the delayed runnables from navigating after the
 * activity is destroyed.
 */
package com.ixrelia.www.nativeapp.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixrelia.www.nativeapp.BassApp;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.MApiAdBean;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterVideoView;
import com.ixrelia.www.nativeapp.http.engine.OlCallBack;
import com.ixrelia.www.nativeapp.http.engine.SplashEngine;
import com.ixrelia.www.nativeapp.http.engine.impl.SplashEngineImpl;
import com.ixrelia.www.nativeapp.task.SaveDataTask;
import com.ixrelia.www.nativeapp.utils.AnimUtils;
import com.ixrelia.www.nativeapp.utils.AppUtil;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    ImageView mIvImgad;
    FensterVideoView mSvVideo;
    RelativeLayout mRlVideoadGroup;
    RelativeLayout mRlSplash;
    TextView tvAdSource;
    RelativeLayout mRlImgAdGroup;
    private boolean mDetroyed;
    /**
     * Set once the three-second timer has fired, and read by saveAd to decide whether a new ad is
     * written to storage or only kept for this launch.
     */
    private boolean splashEnd;
    private SplashEngine mEngine;
    private boolean mIsFirst;
    /**
     * Ad that toNextHandler shows: the stored one at start, replaced by any ad fetched later.
     */
    private MApiAdBean mLastAd;
    /**
     * Ad currently on screen, read by onViewClicked when the user taps it.
     */
    private MApiAdBean mShowAd;

    /**
     * Runs once, three seconds after getData; splashEnd is set before the destroyed check so that
     * ads arriving afterwards are written to storage rather than only kept in memory.
     */
    private Runnable toNextHandler = new Runnable() {
        @Override
        public void run() {
            splashEnd = true;
            if (mDetroyed) {
                return;
            }
            if (mIsFirst) {
                // Storing 104 under "first" is what initData checks, so the guide is shown only
                // until this branch has run once.
                SpUtil.saveSettings(mContext, "first", 104);
                ToNextUtil.toAty(mContext, GuideActivity.class);
                finish();
            } else if (mLastAd != null) {
                showLastAd();
            } else {
                ToNextUtil.toAty(mContext, MainActivity.class);
                finish();
            }
        }
    };

    /**
     * Ends an image ad five seconds after showImgAd posts it, unless the activity is already
     * destroyed.
     */
    private Runnable showAdHandler = new Runnable() {
        @Override
        public void run() {
            if (!mDetroyed) {
                ToNextUtil.toAty(mContext, MainActivity.class);
                finish();
            }
        }
    };
    /**
     * Only the first ad of a non-empty list is kept; an empty list leaves mLastAd unchanged.
     */
    private OlCallBack<List<MApiAdBean>> imgAdCallBack = new OlCallBack<List<MApiAdBean>>() {
        @Override
        public void onFinish(List<MApiAdBean> beans) {
            if (beans.size() > 0) {
                saveAd(beans.get(0));
            }
        }
    };
    private OlCallBack<List<MApiAdBean>> videoCallBack = new OlCallBack<List<MApiAdBean>>() {
        @Override
        public void onFinish(List<MApiAdBean> beans) {
            saveVideoAd(beans);
        }
    };

    @Override
    public View initContentView() {
        // Hides the system bars before inflating so the splash layout starts full screen.
        hideBottomUIMenu();
        return View.inflate(this, R.layout.activity_splash, null);
    }

    @Override
    public void initUI() {
    }

    @Override
    public void initData() {
        mEngine = new SplashEngineImpl();
        // Reads and clears the stored ad before any request starts, so a stored ad is offered on
        // one launch only.
        mLastAd = getLastAd();
        // Any stored value other than 104, including the default 0 when nothing is stored, counts
        // as first run.
        mIsFirst = SpUtil.getSettings(mContext, "first", 0) != 104;
        getData();
    }

    protected void hideBottomUIMenu() {
        // Below KitKat only the navigation bar is hidden; from KitKat on, the status bar is hidden
        // as well, and the immersive sticky flag makes swiped-in bars hide again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void cheakPermissions() {
        if (AppUtil.cheakPermission(mContext, permission.READ_PHONE_STATE)) {
            if (!AppUtil.cheakPermission(mContext, permission.WRITE_EXTERNAL_STORAGE)) {
                AppUtil.getPermission((Activity) mContext, AppUtil.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE);
            } else {
                getData();
            }
        } else {
            AppUtil.getPermission((Activity) mContext, AppUtil.MY_PERMISSIONS_REQUEST_READ_PHONE_STATE, permission.READ_PHONE_STATE);
        }
    }

    private void getData() {
        BassApp.getInstance().initPhoneInfo();
        // 图片广告
        mEngine.getSplashImgAd(imgAdCallBack);
        // Both requests run alongside the timer, and results that arrive before it fires can still
        // be shown on this launch.
        mEngine.getSplashVideoAd(videoCallBack);
        // 3秒后自动跳转
        new Handler().postDelayed(toNextHandler, 3000);
    }

    /**
     * 显示上次获取的广告
     */
    private void showLastAd() {
        // Fades the splash layer out over 500 ms to reveal the ad group below it, and reports the
        // ad's tracking URLs as it is shown.
        AnimUtils.alphaGoneAnim(500, mRlSplash);
        HttpUtil.reqTrackUrls(mLastAd.getTrackUrl(), mLastAd.getType(), mLastAd.getReferer());
        mShowAd = mLastAd;
        // A URL ending in .mp4 is played from the local file named by getVideoPathByUrl; any other
        // URL is loaded as an image.
        if (mShowAd.getIu().endsWith(".mp4")) {
            // 视频广告
            showVideoAd();
        } else {
            // 图片广告
            showImgAd();
        }
    }

    /**
     * 开屏显示视频广告，点击跳转
     */
    private void showVideoAd() {
        mRlVideoadGroup.setVisibility(View.VISIBLE);
        mSvVideo.setOnCompletionListener(this);
        mSvVideo.setOnErrorListener(this);
        mSvVideo.setOnPreparedListener(this);
        // Plays the local copy rather than the URL; playback starts in onPrepared and ends in
        // onCompletion or onError, both of which go to MainActivity.
        mSvVideo.setVideo(getVideoPathByUrl(mShowAd.getIu()));
    }

    /**
     * 开屏显示图片广告，点击跳转
     */
    private void showImgAd() {
        // The timer is posted before the image loads, so the ad stays at most five seconds whether
        // or not loading succeeds.
        new Handler().postDelayed(showAdHandler, 5000);
        mRlImgAdGroup.setVisibility(View.VISIBLE);
        Glide.with(BassApp.getAppContext()).load(mShowAd.getIu()).into(mIvImgad);
        if (!TextUtils.isEmpty(mShowAd.getAdSource())) {
            // A source of "X" is shown as "X|".
            tvAdSource.setText(String.format("%s|", mShowAd.getAdSource()));
        }

    }

    /**
     * 保存广告下次请求
     */
    private void saveAd(MApiAdBean ad) {
        mLastAd = ad;
        // Only types "ad" and "advio" are written to storage; other types still replace mLastAd in
        // memory and can be shown if they arrive before the three-second timer fires.
        if ("ad".equals(ad.getType()) || "advio".equals(ad.getType())) {
            // Before the timer fires, the in-memory mLastAd is enough because toNextHandler will
            // show it; after that, the ad is written to storage for getLastAd on the next launch.
            if (splashEnd) {
                String adStr = new Gson().toJson(ad);
                SpUtil.saveSettings(BassApp.getAppContext(), "splash_ad", adStr);
            }
        }
    }

    /**
     * 保存视频广告
     */
    private void saveVideoAd(List<MApiAdBean> beans) {
        // 只支持1个视频广告
        if (beans.size() > 0) {
            MApiAdBean ad = beans.get(0);
            // A first entry that does not end in .mp4 is ignored.
            if (ad.getIu().endsWith(".mp4")) {
                saveVideoData(ad);
            }
        }
    }

    /**
     * 保存视频
     *
     * @param ad 广告
     */
    private void saveVideoData(MApiAdBean ad) {
        // A failed request saves nothing; the ad is recorded only after its body has been
        // downloaded and written.
        mEngine.getVideoResponse(ad.getIu(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                saveVideo2Storage(response.body(), ad);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.toString();
            }
        });
    }

    /**
     * 保存视频到本地
     *
     * @param body 视频数据
     */
    private void saveVideo2Storage(ResponseBody body, MApiAdBean ad) {
        String filePath = getVideoPathByUrl(ad.getIu());
        // saveAd runs only in the success callback, which ties a recorded video ad to a file on
        // disk.
        new SaveDataTask(filePath, body, new SaveDataTask.onSaveDataListener() {
            @Override
            public void onSunccess() {
                saveAd(ad);
            }
        }).execute(new Void[1]);
    }

    /**
     * 根据广告地址创建文件地址
     */
    private String getVideoPathByUrl(String url) {
        // Uses the text after the last slash as the file name, so a URL ending in
        // "/media/clip.mp4" maps to clip.mp4 in the app's external files directory; URLs with the
        // same last segment map to the same file.
        String[] split = url.split("/");
        String videoName = split[split.length - 1];
        return getExternalFilesDir(null) + "/" + videoName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The phone state request chains into the storage request. Both end in getData() whether
        // or not permission was granted.
        switch (requestCode) {
            case AppUtil.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                getData();
                break;
            case AppUtil.MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                // 获取读写权限
                if (!AppUtil.cheakPermission(mContext, permission.WRITE_EXTERNAL_STORAGE)) {
                    AppUtil.getPermission((Activity) mContext, AppUtil.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    getData();
                }
                break;
        }
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    private void clearLastAd() {
        SpUtil.saveSettings(mContext, "splash_ad", "");
    }

    /**
     * Any read or parse failure returns null, so toNextHandler falls back to MainActivity; the
     * stored value is cleared only when parsing does not throw.
     */
    private MApiAdBean getLastAd() {
        try {
            String adStr = SpUtil.getSettings(BassApp.getAppContext(), "splash_ad");
            MApiAdBean adBean = new Gson().fromJson(adStr, MApiAdBean.class);
            clearLastAd();
            return adBean;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts a video that onPause paused when the activity returns to the foreground.
        if (mSvVideo.isPaused()) {
            mSvVideo.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSvVideo.isPlaying()) {
            mSvVideo.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before playback stops so the pending handler runnables, which are never removed, see
        // the flag and do nothing.
        mDetroyed = true;
        mSvVideo.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mSvVideo.stopPlayback();
        ToNextUtil.toAty(mContext, MainActivity.class);
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        mSvVideo.stopPlayback();
        ToNextUtil.toAty(mContext, MainActivity.class);
        finish();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mSvVideo.start();
    }

    /**
     * Ad taps rely on mShowAd, which showLastAd sets before either ad view is made visible;
     * MainActivity is started before the ad page, so both are launched before this activity
     * finishes.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_iv_close:
                ToNextUtil.toAty(mContext, MainActivity.class);
                finish();
                break;
            case R.id.m_rl_imgad_group:
            case R.id.m_sv_video:
                ToNextUtil.toAty(mContext, MainActivity.class);
                ToNextUtil.startADActivity(mContext, mShowAd.getVal(), mShowAd.getTt(), mShowAd.getShu(), mShowAd.getIu(), mShowAd.getClickUrl(), mShowAd.isClicked(), mShowAd.getType(), mShowAd.getDeep_link_url(), mShowAd.getReferer(), mShowAd.getAppDeepLink());
                finish();
                break;
        }
    }

}
