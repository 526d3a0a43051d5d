/*
 * Fetches ad lists through BaseEngine, fires each ad's tracking request, and passes the list or a
 * message back through CallbackAD. The two getAd overloads differ only in how the request is
 * built: one is a GET keyed by a count, the other a POST that carries a page url as a form field.
 */
package com.ixrelia.www.nativeapp.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.beans.MApiAdBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.utils.HttpUtil;

import java.util.List;

public class AdEngine {

    private static AdEngine adUtils;

    /**
     * Created lazily on the first call and then shared; the instance keeps no state of its own.
     */
    public static AdEngine getInstance() {
        if (adUtils == null) {
            adUtils = new AdEngine();
        }
        return adUtils;
    }


    /**
     * Builds the endpoint from num turned into text and GETs it. When the response holds a
     * non-empty ads list, each ad's track url is requested before the list is delivered. A missing
     * or empty list delivers an empty string through the String overload instead.
     */
    public void getAd(Context context, int num, final CallbackAD callback) {
        String url = UrlsHolder.getInstance().getHOMEFOCUS2007(num + "");
        BaseEngine baseEngine = new BaseEngine(context);
        baseEngine.getSourth(url, new BaseEngine.CallbackBean() {
            @Override
            public void finish(BaseBean baseBean) {
                if (baseBean.getData() != null && baseBean.getData().getAds() != null && baseBean.getData().getAds().size() > 0) {
                    for (MApiAdBean adBean : baseBean.getData().getAds()) {
                        HttpUtil.reqTrackUrls(adBean.getTrackUrl(), adBean.getType(), adBean.getReferer());
                    }
                    callback.finish(baseBean.getData().getAds());
                } else {
                    callback.finish("");
                }
            }
        }, new BaseEngine.CallbackError() {
            @Override
            public void finish(String s) {
                callback.finish(s);
            }
        });


    }

    /**
     * Same flow as the count-based overload, but url goes both into the endpoint builder and into
     * the POST body as the "url" form field.
     */
    public void getAd(Context context, String url, final CallbackAD callback) {
        String url2 = UrlsHolder.getInstance().getHOMEFOCUS20072(url);
        RequestParams params = new RequestParams();
        params.put("url", url);
        BaseEngine baseEngine = new BaseEngine(context);
        baseEngine.getSourthPost(url2, new BaseEngine.CallbackBean() {
            @Override
            public void finish(BaseBean baseBean) {
                if (baseBean.getData() != null && baseBean.getData().getAds() != null && baseBean.getData().getAds().size() > 0) {
                    for (MApiAdBean adBean : baseBean.getData().getAds()) {
                        HttpUtil.reqTrackUrls(adBean.getTrackUrl(), adBean.getType(), adBean.getReferer());
                    }
                    callback.finish(baseBean.getData().getAds());
                } else {
                    callback.finish("");
                }
            }
        }, new BaseEngine.CallbackError() {
            @Override
            public void finish(String s) {
                callback.finish(s);
            }
        }, params);


    }


    /**
     * The list variant gets ads on success. The String variant gets the server or network message,
     * or an empty string when the response carried no ads.
     */
    public interface CallbackAD {
        void finish(List<MApiAdBean> adlList);

        void finish(String error);
    }


}
