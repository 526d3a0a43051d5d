package com.ixrelia.www.nativeapp.http.engine;

import com.ixrelia.www.nativeapp.beans.HomeBannerBean;
import com.ixrelia.www.nativeapp.beans.HomeListBean;
import com.ixrelia.www.nativeapp.beans.MApiAdBean;
import com.ixrelia.www.nativeapp.beans.MServerAdBean;

import java.util.List;

/**
 * 首页相关数据请求接口
 *
 */

public interface HomeEngine {
    /**
     * 获取首页弹窗广告
     * @param back
     */
    void getHomePopAd(OlCallBack<List<MApiAdBean>> back);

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
     * 获取banner数据
     * @param back
     */
    void getHomeBannerData(OlCallBack<HomeBannerBean> back);

    /**
     * 获取首页部分列表数据
     * @param back
     */
    void getHomeListData(OlCallBack<HomeListBean> back);
}
