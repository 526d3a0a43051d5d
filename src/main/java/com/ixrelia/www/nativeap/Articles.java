/*
 * A mutable data holder for one feed item: private fields with paired accessors, three
 * constructors, and two non-static inner classes for nested media and post data. Values come in
 * through the constructors or setters and go out through the getters. The only setters that
 * reshape their input are setIarr and setIarrs, which join a list into the comma-separated string
 * that the matching getter returns. Wrapper-typed fields start as null while the int and boolean
 * fields start as 0 and false, so callers must null-check wrapper getters before unboxing them.
 */
package com.ixrelia.www.nativeap;

import java.util.List;

/**
 * Has no equals, hashCode or toString of its own, so two instances with identical field values
 * still compare by identity.
 */
public class Articles {
    private  Long id;
    private  Integer rd;
    private  Long aid;
    private  String type;
    private  String chid;
    private  String tt;
    private  String val;
    private  Integer cl;
    private  String iu;
    private  Integer ct;
    private  String shu;
    private  String con;
    private  Integer pt;
    private  Integer isc;
    private  Integer shn;
    private  String  tag;
    /**
     * Neither constructor sets clickUrl or trackUrl, so they stay null until their setters run;
     * the setters keep the caller's list reference, so later changes to that list show through the
     * getters.
     */
    private List<String> clickUrl;
    private List<String> trackUrl;
    private  String des;
    private  String rel;
    private  String vil;
    private  String vtime;
    /**
     * Stored as one comma-joined string even though setIarr takes a list; the long constructor
     * writes the string directly instead.
     */
    private  String iarr;
    private  String ciu;
    private  Integer cnum;
    private  Integer rnum;
    private  Integer optap;
    private  String opta;
    private  Integer optbp;
    private  String optb;
    private  Integer iss;
    private  String iarrs;
    private  String uname;
    private  String uid;
    private  String avatar;
    private  String postId;
    /**
     * Primitive, so an unset value reads as 0 rather than null, unlike the Integer fields above.
     */
    private int utype;
    private  String share_img_url;
    /**
     * Both flags start false and change only through setTracked and setClicked, whose names drop
     * the is prefix of the fields.
     */
    private boolean isTracked;
    private boolean isClicked;
    private String adSource;
    private String deep_link;
    private String appDeepLink;
    private String referer;
    /**
     * Primitive boolean, even though its accessors use Boolean; see setShowH2Ad.
     */
    private boolean isShowH2Ad;
    private boolean hideExpandAd;
    private String  thumb;
    private String full_adtype;
    /**
     * Nested objects of the inner classes below; both stay null unless their setters are called.
     */
    private MediaVal media_val;
    private List<ArticlePostBean> posts;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Leaves every field at its default, so an instance built this way is filled only through the
     * setters.
     */
    public Articles() {
    }

    /**
     * Sets only id; every other field keeps its default.
     */
    public Articles(Long id) {
        this.id = id;
    }

    /**
     * Purely positional with 35 parameters, many of them String or Integer, so swapped arguments
     * of the same type still compile. thumb sits after iss here, not in field order. iarr and
     * iarrs are taken as finished strings and are not joined by the list setters. clickUrl,
     * trackUrl, utype, share_img_url, the boolean flags, adSource, deep_link, appDeepLink,
     * referer, full_adtype, media_val and posts are not set.
     */
    public Articles(Long id, Integer rd, Long aid, String type, String chid, String tt, String val, Integer cl, String iu, Integer ct, String shu, String con, Integer pt, Integer isc, Integer shn, String tag, String des, String rel, String vil, String vtime, String iarr, String ciu, Integer cnum, Integer rnum, Integer optap, String opta, Integer optbp, String optb, Integer iss, String thumb,String iarrs,String uname ,String uid ,String avatar,String postId) {
        this.id = id;
        this.rd = rd;
        this.aid = aid;
        this.type = type;
        this.chid = chid;
        this.tt = tt;
        this.val = val;
        this.cl = cl;
        this.iu = iu;
        this.ct = ct;
        this.shu = shu;
        this.con = con;
        this.pt = pt;
        this.isc = isc;
        this.shn = shn;
        this.tag = tag;
        this.des = des;
        this.rel = rel;
        this.vil = vil;
        this.vtime = vtime;
        this.iarr = iarr;
        this.ciu = ciu;
        this.cnum = cnum;
        this.rnum = rnum;
        this.optap = optap;
        this.opta = opta;
        this.optbp = optbp;
        this.optb = optb;
        this.iss = iss;
        this.thumb=thumb;
        this.iarrs=iarrs;
        this.uname=uname;
        this.uid=uid;
        this.avatar=avatar;
        this.postId=postId;
    }

    /**
     * Returns the stored list itself, or null if setPosts was never called.
     */
    public List<ArticlePostBean> getPosts() {
        return posts;
    }

    public void setPosts(List<ArticlePostBean> posts) {
        this.posts = posts;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getRd() {
        return rd;
    }

    public void setRd(Integer rd) {
        this.rd = rd;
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

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getTt() {
        return tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public Integer getCl() {
        return cl;
    }

    public void setCl(Integer cl) {
        this.cl = cl;
    }

    public String getIu() {
        return iu;
    }

    public void setIu(String iu) {
        this.iu = iu;
    }

    public Integer getCt() {
        return ct;
    }

    public void setCt(Integer ct) {
        this.ct = ct;
    }

    public String getShu() {
        return shu;
    }

    public void setShu(String shu) {
        this.shu = shu;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public Integer getPt() {
        return pt;
    }

    public void setPt(Integer pt) {
        this.pt = pt;
    }

    public Integer getIsc() {
        return isc;
    }

    public void setIsc(Integer isc) {
        this.isc = isc;
    }

    public Integer getShn() {
        return shn;
    }

    public void setShn(Integer shn) {
        this.shn = shn;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
    /**
     * Returns the same list object that setClickUrl received, or null.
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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getVil() {
        return vil;
    }

    public void setVil(String vil) {
        this.vil = vil;
    }

    public String getVtime() {
        return vtime;
    }

    public void setVtime(String vtime) {
        this.vtime = vtime;
    }

    public String getIarr() {
        return iarr;
    }

    /**
     * Joins the list with commas and no trailing separator. Example: ["a","b","c"] appends "a," at
     * i=0, "b," at i=1 and plain "c" at the last index, giving "a,b,c". A single element ["x"]
     * gives "x", and a null element is appended as the text "null".
     */
    public void setIarr(List<String> iarr) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty list skips the assignment, so the previous value stays; this setter
        // cannot clear the field.
        if (iarr != null && iarr.size() > 0){
            for (int i = 0; i < iarr.size(); i++) {
                if (i < iarr.size() - 1) {
                    stringBuilder.append(iarr.get(i) + ",");
                } else {
                    stringBuilder.append(iarr.get(i));
                }
            }
            this.iarr = stringBuilder.toString();
        }

    }

    public String getIarrs() {
        return iarrs;
    }

    /**
     * Same joining logic as setIarr, duplicated, so a change to the separator or to empty-list
     * handling has to be made in both. Example: ["p","q"] gives "p,q", and null or an empty list
     * leaves iarrs unchanged.
     */
    public void setIarrs(List<String> iarrs) {
        StringBuilder stringBuilder = new StringBuilder();
        if (iarrs != null && iarrs.size() > 0){
            for (int i = 0; i < iarrs.size(); i++) {
                if (i < iarrs.size() - 1) {
                    stringBuilder.append(iarrs.get(i) + ",");
                } else {
                    stringBuilder.append(iarrs.get(i));
                }
            }
            this.iarrs = stringBuilder.toString();
        }

    }

    public String getCiu() {
        return ciu;
    }

    public void setCiu(String ciu) {
        this.ciu = ciu;
    }

    public Integer getCnum() {
        return cnum;
    }

    public void setCnum(Integer cnum) {
        this.cnum = cnum;
    }

    public Integer getRnum() {
        return rnum;
    }

    public void setRnum(Integer rnum) {
        this.rnum = rnum;
    }

    public Integer getOptap() {
        return optap;
    }

    public void setOptap(Integer optap) {
        this.optap = optap;
    }

    public String getOpta() {
        return opta;
    }

    public void setOpta(String opta) {
        this.opta = opta;
    }

    public Integer getOptbp() {
        return optbp;
    }

    public void setOptbp(Integer optbp) {
        this.optbp = optbp;
    }

    public String getOptb() {
        return optb;
    }

    public void setOptb(String optb) {
        this.optb = optb;
    }

    public Integer getIss() {
        return iss;
    }

    public void setIss(Integer iss) {
        this.iss = iss;
    }


    /**
     * Returns 0 when setUtype was never called.
     */
    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }



    public String getShare_img_url() {
        return share_img_url;
    }

    public void setShare_img_url(String share_img_url) {
        this.share_img_url = share_img_url;
    }

    /**
     * Reads the flag set by setClicked; false until then.
     */
    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    /**
     * Reads the flag set by setTracked; false until then.
     */
    public boolean isTracked() {
        return isTracked;
    }

    public void setTracked(boolean tracked) {
        isTracked = tracked;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getDeep_link() {
        return deep_link;
    }

    public void setDeep_link(String deep_link) {
        this.deep_link = deep_link;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * Autoboxes the primitive field, so it never returns null; an unset value reads as false.
     */
    public Boolean getShowH2Ad() {
        return isShowH2Ad;
    }

    /**
     * The argument is unboxed into the primitive field, so it must not be null or the assignment
     * throws NullPointerException.
     */
    public void setShowH2Ad(Boolean showH2Ad) {
        isShowH2Ad = showH2Ad;
    }

    public String getFull_adtype() {
        return full_adtype;
    }

    public void setFull_adtype(String full_adtype) {
        this.full_adtype = full_adtype;
    }

    public MediaVal getMedia_val() {
        return media_val;
    }

    public void setMedia_val(MediaVal media_val) {
        this.media_val = media_val;
    }

    /**
     * Unlike isShowH2Ad, this pair uses primitive boolean on both sides.
     */
    public boolean isHideExpandAd() {
        return hideExpandAd;
    }

    public void setHideExpandAd(boolean hideExpandAd) {
        this.hideExpandAd = hideExpandAd;
    }

    public String getAppDeepLink() {
        return appDeepLink;
    }

    public void setAppDeepLink(String appDeepLink) {
        this.appDeepLink = appDeepLink;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing Articles object, for example
     * outer.new MediaVal(). Its fields are primitives apart from html, so unset sizes and times
     * read as 0 or 0.0 and only html can be null.
     */
    public class MediaVal{
        private int w;
        private int h;
        private String html;
        /**
         * The only fractional value here; show_time below is a whole int.
         */
        private double fz_time;
        private int show_time;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public double getFz_time() {
            return fz_time;
        }

        public void setFz_time(double fz_time) {
            this.fz_time = fz_time;
        }

        public int getShow_time() {
            return show_time;
        }

        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }
    }

    /**
     * A non-static inner class like MediaVal, so creating one also needs an enclosing Articles
     * instance. userId is a primitive int, so a missing id reads as 0, while the three strings
     * default to null.
     */
    public class ArticlePostBean{
        private String userAvatar;
        private String userName;
        private int userId;
        private String postImg;

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPostImg() {
            return postImg;
        }

        public void setPostImg(String postImg) {
            this.postImg = postImg;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
