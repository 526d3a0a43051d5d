/*
 * Plain data holder with no logic. The twelve leading fields mirror the FOCUSES_ENTITY columns one
 * for one, in the order of the property ordinals in FocusesEntityDao, and the full constructor
 * takes them in that order because readEntity calls it by position. The later fields come only
 * from parsing the server reply, so they are null or false on any item read back from the table.
 */
package com.ixrelia.www.nativeap;

import java.util.List;

/**
 * One home banner item. It is read from the focus list of the server reply (Gson, field names are
 * the JSON keys) and cached in table "FOCUSES_ENTITY" by FocusesEntityDao. Only id to rtitle are
 * columns; the ad fields after them (click and track urls, referer, deep links, source, and the
 * clicked and tracked flags) live only in memory, since ad items are never cached.
 */
public class FocusesEntity {

    /**
     * Boxed so null can stand for "no key yet": a null id on insert lets SQLite pick the key,
     * which FocusesEntityDao then writes back through setId.
     */
    private Long id;
    private Long aid;
    private String type;
    private String tt;
    private String ttShare;
    private String hpl;
    private String hplShare;
    private String desShare;
    private String val;
    private String shu;
    private String rid;
    private String rtitle;
    /**
     * From here down the ad fields have getters only, apart from the two flags, so they are not
     * part of the constructor and nothing here can change them after parsing.
     */
    private List<String> clickUrl;
    private List<String> trackUrl;
    private String referer;
    private String deep_link;
    private String appDeepLink;
    private String adSource;
    /**
     * Primitive flags, so they start false on every new instance, including each one
     * FocusesEntityDao builds from a row.
     */
    private boolean clicked;
    private boolean tracked;

    /**
     * Leaves every field null or false; it is the constructor to use for an empty instance that is
     * then filled through setters or by a parser.
     */
    public FocusesEntity() {
    }

    /**
     * Argument order must match the column order, since FocusesEntityDao.readEntity passes cursor
     * columns 0 to 11 in this order; swapping two String parameters would still compile but would
     * put values into the wrong fields.
     */
    public FocusesEntity(Long id, Long aid, String type, String tt, String ttShare, String hpl, String hplShare, String desShare, String val, String shu, String rid, String rtitle) {
        this.id = id;
        this.aid = aid;
        this.type = type;
        this.tt = tt;
        this.ttShare = ttShare;
        this.hpl = hpl;
        this.hplShare = hplShare;
        this.desShare = desShare;
        this.val = val;
        this.shu = shu;
        this.rid = rid;
        this.rtitle = rtitle;
    }

    public Long getId() {
        return id;
    }

    /**
     * FocusesEntityDao calls this after an insert and when it reads a row into an existing
     * instance, so the key held here follows the row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getAid() {
        return aid;
    }

    public void setAid(Long aid) {
        this.aid = aid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTt() {
        return tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public String getTtShare() {
        return ttShare;
    }

    public void setTtShare(String ttShare) {
        this.ttShare = ttShare;
    }

    public String getHpl() {
        return hpl;
    }

    public void setHpl(String hpl) {
        this.hpl = hpl;
    }

    public String getHplShare() {
        return hplShare;
    }

    public void setHplShare(String hplShare) {
        this.hplShare = hplShare;
    }

    public String getDesShare() {
        return desShare;
    }

    public void setDesShare(String desShare) {
        this.desShare = desShare;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getShu() {
        return shu;
    }

    public void setShu(String shu) {
        this.shu = shu;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRtitle() {
        return rtitle;
    }

    public void setRtitle(String rtitle) {
        this.rtitle = rtitle;
    }

    public List<String> getClickUrl() {
        return clickUrl;
    }

    public List<String> getTrackUrl() {
        return trackUrl;
    }

    public String getReferer() {
        return referer;
    }

    public String getDeep_link() {
        return deep_link;
    }

    public String getAppDeepLink() {
        return appDeepLink;
    }

    public String getAdSource() {
        return adSource;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }
}
