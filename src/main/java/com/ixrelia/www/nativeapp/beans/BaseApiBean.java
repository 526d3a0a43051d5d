package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Reply of the legacy "rd" routes read with Gson; T is the type of its data object.
 */
public class BaseApiBean<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Data of an ad slot: its ads.
     */
    public static class DataBean {

        private List<MApiAdBean> ads;

        public List<MApiAdBean> getAds() {
            return ads;
        }

        public void setAds(List<MApiAdBean> ads) {
            this.ads = ads;
        }
    }
}
