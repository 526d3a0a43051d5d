/*
 * Shows a floating ad in a transparent WebView over the previous screen, using FrameAdData passed
 * in the intent. The html field is loaded as a URL, and an empty one closes the page at once.
 * Tapping the ad container opens the ad target through ToNextUtil and closes the page. The close
 * icon also closes it, and the back key is swallowed, so only these two taps dismiss the ad.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.utils.LogUtils;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.ExpandAdWebView;

import java.io.Serializable;

/**
 * 悬浮广告弹窗页面
 */

public class H2FrameAdActivity extends BaseActivity {


    ExpandAdWebView wvFrameAdShow;
    /**
     * Intent extra key; the caller must put a FrameAdData under it.
     */
    public static final String FRAME_AD_DATA = "frame_ad_data";

    private FrameAdData adData;

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_h2_frame_ad, null);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The extra is required: getHtml is called on the result with no null check.
        adData = (FrameAdData) intent.getSerializableExtra(FRAME_AD_DATA);
        if (!TextUtils.isEmpty(adData.getHtml())) {
            // A cached copy is used whenever one exists, even if stale; the network is used only
            // when none is cached.
            wvFrameAdShow.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            wvFrameAdShow.loadUrl(adData.getHtml());
        } else {
            finish();
        }
    }

    @Override
    public void initUI() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.Log("webview被点击了");
            }
        });
      // Transparent, so the screen behind shows around the ad content.
      wvFrameAdShow.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mfl_ad_container:
                // Passes the ad's target fields along, then finishes so the popup does not stay
                // behind the opened page.
                ToNextUtil.startADActivity(mContext, adData.getVal(), adData.getTt(), adData.getShu(), adData.getIu(), null, true, null,
                        adData.getDeep_link(),null,adData.getAppDeepLink());
                finish();
                break;
            case R.id.iv_ad_close:
                finish();
                // Called after finish so the exit animation applies to this closing.
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes back, so the ad cannot be dismissed with it.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Serializable so it can travel as an intent extra; every field is a String, read through
     * plain getters.
     */
    public static class FrameAdData implements Serializable {

      private String html;

      private String val;
      private String tt;
      private String shu;
      private String iu;
      private String deep_link;
      private String appDeepLink;

      public String getHtml() {
        return html;
      }

      public void setHtml(String html) {
        this.html = html;
      }

      public String getVal() {
        return val;
      }

      public void setVal(String val) {
        this.val = val;
      }

      public String getTt() {
        return tt;
      }

      public void setTt(String tt) {
        this.tt = tt;
      }

      public String getShu() {
        return shu;
      }

      public void setShu(String shu) {
        this.shu = shu;
      }

      public String getIu() {
        return iu;
      }

      public void setIu(String iu) {
        this.iu = iu;
      }

      public String getDeep_link() {
        return deep_link;
      }

      public void setDeep_link(String deep_link) {
        this.deep_link = deep_link;
      }

      public String getAppDeepLink() {
        return appDeepLink;
      }

      public void setAppDeepLink(String appDeepLink) {
        this.appDeepLink = appDeepLink;
      }
    }
}
