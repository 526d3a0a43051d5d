/*
 * Splash-screen data: the two ad getters forward to an AdEngineImpl, while getVideoResponse
 * fetches any URL through MApiRetrofitManager's client and hands the raw ResponseBody to the
 * caller's Retrofit Callback.
 */
package com.ixrelia.www.nativeapp.http.engine.impl;

import com.ixrelia.www.nativeapp.beans.MApiAdBean;
import com.ixrelia.www.nativeapp.http.MApiRetrofitManager;
import com.ixrelia.www.nativeapp.http.engine.AdEngine;
import com.ixrelia.www.nativeapp.http.engine.OlCallBack;
import com.ixrelia.www.nativeapp.http.engine.SplashEngine;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 获取开机广告相关实现类
 *
 */

public class SplashEngineImpl implements SplashEngine {

    AdEngine mAdEngine = new AdEngineImpl();

    @Override
    public void getSplashImgAd(OlCallBack<List<MApiAdBean>> back) {
        mAdEngine.getSplashImgAd(back);
    }

    @Override
    public void getSplashVideoAd(OlCallBack<List<MApiAdBean>> back) {
        mAdEngine.getSplashVideoAd(back);
    }

    @Override
    public void getVideoResponse(String url, Callback<ResponseBody> callback) {
        // enqueue returns at once and the caller's callback gets the raw body, which under OkHttp
        // rules the callback must close.
        Call<ResponseBody> call = MApiRetrofitManager.getInstance().getClientApi().getUrl(url);
        call.enqueue(callback);
    }
}
