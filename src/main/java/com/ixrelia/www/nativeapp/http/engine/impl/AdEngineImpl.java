/*
 * Fetches ad lists for fixed ad positions with the AsyncHttp client and returns them as MApiAdBean
 * lists. Each ad getter with a body hands its own position id to getAds, which builds the URL with
 * getHOMEFOCUS2007, adds headers through HttpUtil, parses the JSON with Gson and calls back with
 * the ad list.
 */
package com.ixrelia.www.nativeapp.http.engine.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixrelia.www.nativeapp.BassApp;
import com.ixrelia.www.nativeapp.beans.BaseApiBean;
import com.ixrelia.www.nativeapp.beans.MApiAdBean;
import com.ixrelia.www.nativeapp.beans.MServerAdBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.engine.AdEngine;
import com.ixrelia.www.nativeapp.http.engine.OlCallBack;
import com.ixrelia.www.nativeapp.utils.HttpUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Ad相关请求实现
 *
 */

public class AdEngineImpl implements AdEngine {
    private static final String TAG = "AdEngineImpl";

    /**
     * 普通广告位获取广告
     *
     */
    @Override
    public void getAds(String adId, final OlCallBack<List<MApiAdBean>> back) {
        // A new client is made per call, so requests share no client state.
        AsyncHttpClient client = new AsyncHttpClient();
        HttpUtil.addheader(BassApp.getAppContext(), client);
        client.get(UrlsHolder.getInstance().getHOMEFOCUS2007(adId + ""), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply is decoded with the platform default charset and logged whole at error
                // level before parsing.
                String json = new String(responseBody);
                Log.e(TAG, json);
                try {
                    // The TypeToken keeps the generic type, so Gson fills BaseApiBean with
                    // DataBean data rather than untyped maps.
                    BaseApiBean<BaseApiBean.DataBean> apiData = new Gson().fromJson(json,
                            new TypeToken<BaseApiBean<BaseApiBean.DataBean>>() {
                            }.getType());
                    // back.onFinish runs only when the reply parses to data that holds a non-null
                    // ad list; an empty list is still passed on, and in every other case back is
                    // not called.
                    if (apiData != null && apiData.getData() != null && apiData.getData().getAds() != null) {
                        back.onFinish(apiData.getData().getAds());
                    }
                } catch (Exception e) {
                    // This catch also takes any exception thrown inside back.onFinish, since that
                    // call sits in the same try block.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 获取开机页视频广告
     *
     * @see #getAds(String, OlCallBack)
     */
    @Override
    public void getSplashVideoAd(OlCallBack<List<MApiAdBean>> back) {
        // Position id 4 is passed as the string "4".
        getAds("" + 4, back);
    }

    /**
     * 获取首页弹窗广告
     *
     */
    @Override
    public void getHomePopAd(OlCallBack<List<MApiAdBean>> back) {
        // Position id 11 is passed as the string "11".
        getAds("" + 11, back);
    }

    @Override
    public void getHomeBannerAd(OlCallBack<List<MServerAdBean>> back) {

    }

    @Override
    public void getHomeExpandAd(OlCallBack<List<MServerAdBean>> back) {

    }

    /**
     * 获取开机图片广告
     *
     * @param back
     */
    @Override
    public void getSplashImgAd(OlCallBack<List<MApiAdBean>> back) {
        // Position id 2 is passed as the string "2".
        getAds("" + 2, back);
    }

    /**
     * 获取文章页banner广告
     *
     * @param articleUrl
     * @param callback
     */
    @Override
    public void getArticleAdByUrl(String articleUrl, final CallbackAd callback) {
    }

    /**
     * 获取嵌入频道banner广告
     *
     * @param channelID
     * @param callback
     */
    @Override
    public void getChannelBannerAdByID(String channelID, CallbackAd callback) {

    }

    /**
     * 获取频道全屏广告
     *
     * @param channelID
     * @param callback
     */
    @Override
    public void getChannelPopAdByID(String channelID, CallbackAd callback) {
    }

    /**
     * Callback that carries MApiAdBean lists for the article and channel ad getters.
     */
    public interface CallbackAd {
        void onFinish(List<MApiAdBean> modle);
    }
    /**
     * Same shape as CallbackAd, but carries MServerAdBean lists.
     */
    public interface CallbackAdmserver {
        void onFinish(List<MServerAdBean> modle);
    }
}
