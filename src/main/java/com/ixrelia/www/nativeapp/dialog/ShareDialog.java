/*
 * Shows a full-width sheet of share targets and returns itself from setShareData so the call can
 * be chained before show(). setShareData must run before any tap, because share reads the stored
 * fields. Each tap closes the sheet, maps the tapped view to a ShareSDK platform name, picks the
 * image and text for that platform, and hands them to ShareSDKUtils.showShare.
 */
package com.ixrelia.www.nativeapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.utils.ShareSDKUtils;

/**
 * Bottom sheet that offers the five share platforms and shares the given article or post through
 * ShareSDKUtils. WeChat and Weibo use the dedicated share image (wxImg) when there is one. A
 * community post falls back to the community title and text, and goes to WeChat as its share
 * image alone.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String desc;
    private String url;
    private String img;
    private String wxImg;
    private boolean isCommunity;

    public ShareDialog(Context context) {
        super(context);
    }

    /**
     * Nothing is checked here, so null or empty values pass straight through to the share. The
     * only exception is an empty title or desc on a community post, which share replaces.
     */
    public ShareDialog setShareData(String title, String desc, String url, String img, String wxImg, boolean isCommunity) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.img = img;
        this.wxImg = wxImg;
        this.isCommunity = isCommunity;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_moments).setOnClickListener(this);
        findViewById(R.id.tv_share_weibo).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dismiss runs for every tap, so the cancel button closes the sheet without needing a
        // branch below, and any other id shares nothing.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_share_wechat) {
            share(Wechat.NAME);
        } else if (id == R.id.tv_share_moments) {
            share(WechatMoments.NAME);
        } else if (id == R.id.tv_share_weibo) {
            share(SinaWeibo.NAME);
        } else if (id == R.id.tv_share_qq) {
            share(QQ.NAME);
        } else if (id == R.id.tv_share_qzone) {
            share(QZone.NAME);
        }
    }

    private void share(String platform) {
        boolean isWechat = Wechat.NAME.equals(platform) || WechatMoments.NAME.equals(platform);
        boolean hasWxImg = !TextUtils.isEmpty(wxImg);
        // For example, on QQ img is used even when wxImg is set, and on Weibo with an empty wxImg,
        // img is used.
        String imageUrl = (isWechat || SinaWeibo.NAME.equals(platform)) && hasWxImg ? wxImg : img;
        String shareTitle = title;
        String shareText = desc;
        // The fallback text comes from string resources and applies only to community posts; an
        // article with an empty title keeps it empty.
        if (isCommunity) {
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = getContext().getString(R.string.community_share_tilte);
            }
            if (TextUtils.isEmpty(shareText)) {
                shareText = getContext().getString(R.string.community_share_des);
            }
        }
        // The seventh argument is true only when all three conditions hold. For example, a
        // community post to Moments with wxImg set gives true, while the same post to QQ gives
        // false.
        ShareSDKUtils.getInstance().showShare(getContext(), platform, shareTitle, url, imageUrl, shareText,
                isCommunity && isWechat && hasWxImg, null);
    }
}
