/*
 * Data needed by the splash screen: image and video ad lists delivered through OlCallBack, plus a
 * raw fetch of a given URL whose body arrives through a Retrofit Callback.
 */
package com.ixrelia.www.nativeapp.http.engine;

import com.ixrelia.www.nativeapp.beans.MApiAdBean;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * 获取开机广告相关数据接口
 *
 */

public interface SplashEngine {
    /**
     * 获取开机图片广告
     * @param back
     */
    void getSplashImgAd(OlCallBack<List<MApiAdBean>> back);

    /**
     * 获取开机视频广告
     * @param back
     */
    void getSplashVideoAd(OlCallBack<List<MApiAdBean>> back);

    void getVideoResponse(String url,Callback<ResponseBody> callback);
}
