package com.ixrelia.www.nativeapp.http.engine;

import com.ixrelia.www.nativeapp.beans.MApiAdBean;
import com.ixrelia.www.nativeapp.beans.MServerAdBean;
import com.ixrelia.www.nativeapp.http.engine.impl.AdEngineImpl;

import java.util.List;

/**
 * Ad相关请求
 *
 */

public interface AdEngine {
    /**
     * 获取开机视频广告
     * @param back
     */
    void getSplashVideoAd(OlCallBack<List<MApiAdBean>> back);

    /**
     * 获取首页弹窗广告
     * @param back
     */
    void getHomePopAd(OlCallBack<List<MApiAdBean>> back);

  /**
     * 获取开机图片广告
     * @param back
     */
    void getSplashImgAd(OlCallBack<List<MApiAdBean>> back);

    /**
     * 获取首页banner广告
     * @param back
     */
    void getHomeBannerAd(OlCallBack<List<MServerAdBean>> back);

    /**
     * 获取首页扩展广告位广告
     * @param back
     */
    void getHomeExpandAd(OlCallBack<List<MServerAdBean>> back);


    /**
     * 获取文章banner广告
     *
     * @param articleUrl
     * @param callback CallbackAd
     */
    void getArticleAdByUrl(String articleUrl, AdEngineImpl.CallbackAd callback);

    /**
     * 获取嵌入频道banner广告
     *
     * @param channelID
     * @param callback CallbackAd
     */
    void getChannelBannerAdByID(String channelID,AdEngineImpl.CallbackAd callback);

    /**
     * 获取频道全屏广告
     *
     * @param channelID
     * @param callback CallbackAd
     */
    void getChannelPopAdByID(String channelID,AdEngineImpl.CallbackAd callback);

    /**
     * 获取广告
     * @param adId
     * @param back
     */
    void getAds(String adId,OlCallBack<List<MApiAdBean>> back);
}
