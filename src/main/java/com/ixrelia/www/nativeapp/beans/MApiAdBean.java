/*
 * Plain data holder for one ad entry: thirteen private fields, each with a getter and a setter
 * that read or write the field directly, with no checks, defaults or derived values.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * One ad of an ad slot, read with Gson and with fastjson (through DataEntity.ads). iu is the image
 * or, for "advio" ads, the video url. clicked is set on the device after the first click.
 */
public class MApiAdBean {

    private String type;
    private String iu;
    private String siu;
    private String val;
    private String tt;
    private String shu;
    /**
     * clickUrl and trackUrl hold lists rather than single strings, and both stay null when never
     * set, so callers must check them before iterating.
     */
    private List<String> clickUrl;
    private List<String> trackUrl;
    private String referer;
    private String adSource;
    /**
     * deep_link_url and appDeepLink are two separate strings, and nothing here picks one over the
     * other or falls back from one to the other.
     */
    private String deep_link_url;
    private String appDeepLink;
    /**
     * Starts false on every new instance, so an ad counts as not clicked until the parsed data or
     * a setClicked(true) call sets it.
     */
    private boolean clicked;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIu() {
        return iu;
    }

    public void setIu(String iu) {
        this.iu = iu;
    }

    public String getSiu() {
        return siu;
    }

    public void setSiu(String siu) {
        this.siu = siu;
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

    /**
     * Returns the stored list itself, not a copy, so any change made through it shows up in this
     * bean.
     */
    public List<String> getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(List<String> clickUrl) {
        this.clickUrl = clickUrl;
    }

    public List<String> getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(List<String> trackUrl) {
        this.trackUrl = trackUrl;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getDeep_link_url() {
        return deep_link_url;
    }

    public void setDeep_link_url(String deep_link_url) {
        this.deep_link_url = deep_link_url;
    }

    public String getAppDeepLink() {
        return appDeepLink;
    }

    public void setAppDeepLink(String appDeepLink) {
        this.appDeepLink = appDeepLink;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
