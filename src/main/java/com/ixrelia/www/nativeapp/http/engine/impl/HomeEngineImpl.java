/*
 * Home-screen data requests. The three ad methods pass their callbacks unchanged to an
 * AdEngineImpl that each instance holds, so ad position ids and reply parsing live in AdEngineImpl
 * rather than here.
 */
package com.ixrelia.www.nativeapp.http.engine.impl;

import com.ixrelia.www.nativeapp.beans.HomeBannerBean;
import com.ixrelia.www.nativeapp.beans.HomeListBean;
import com.ixrelia.www.nativeapp.beans.MApiAdBean;
import com.ixrelia.www.nativeapp.beans.MServerAdBean;
import com.ixrelia.www.nativeapp.http.engine.AdEngine;
import com.ixrelia.www.nativeapp.http.engine.HomeEngine;
import com.ixrelia.www.nativeapp.http.engine.OlCallBack;

import java.util.List;

/**
 * 首页模块相关数据导入实现类
 *
 */

public class HomeEngineImpl implements HomeEngine{
    /**
     * AdEngineImpl has no instance fields, so a separate copy per HomeEngineImpl gives the same
     * results as a shared one.
     */
    AdEngine mAdEngine = new AdEngineImpl();
    @Override
    public void getHomePopAd(OlCallBack<List<MApiAdBean>> back) {
        mAdEngine.getHomePopAd(back);
    }

    @Override
    public void getHomeBannerAd(OlCallBack<List<MServerAdBean>> back) {
        mAdEngine.getHomeBannerAd(back);
    }

    @Override
    public void getHomeExpandAd(OlCallBack<List<MServerAdBean>> back) {
        mAdEngine.getHomeExpandAd(back);
    }

    @Override
    public void getHomeBannerData(OlCallBack<HomeBannerBean> back) {

    }

    @Override
    public void getHomeListData(OlCallBack<HomeListBean> back) {

    }
}
