/*
 * Models an envelope whose response is a list of entries rather than a single object. Each entry
 * has an int aid, strings such as shu, adid, adSource, type, tt, val and referer, two deep-link
 * strings, click and track URL lists, two flags and a nested FzValBean. The header adds olts and
 * olsign strings and has no Authorization field. The request's _Func is an int, where sibling
 * envelopes use a String. All nested classes are static, and flags and numbers start at false, 0
 * or 0.0 until set.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

public class MServerAdBean {

    private HeaderBean _Header;
    private RequestBean _Request;
    private StatusBean _Status;
    /**
     * A list, unlike the single response object of the other envelopes, so readers iterate it and
     * must handle both null and empty.
     */
    private List<ResponseBean> _Response;

    public HeaderBean get_Header() {
        return _Header;
    }

    public void set_Header(HeaderBean _Header) {
        this._Header = _Header;
    }

    public RequestBean get_Request() {
        return _Request;
    }

    public void set_Request(RequestBean _Request) {
        this._Request = _Request;
    }

    public StatusBean get_Status() {
        return _Status;
    }

    public void set_Status(StatusBean _Status) {
        this._Status = _Status;
    }

    public List<ResponseBean> get_Response() {
        return _Response;
    }

    public void set_Response(List<ResponseBean> _Response) {
        this._Response = _Response;
    }

    public static class RequestBean {

        /**
         * An int, unlike the String _Func elsewhere, so it defaults to 0 when unset. Assigning it
         * from text needs an explicit parse; for example, Integer.parseInt("3") gives 3.
         */
        private int _Func;
        private String _ProductId;
        private String type;

        public String get_ProductId() {
            return _ProductId;
        }

        public void set_ProductId(String _ProductId) {
            this._ProductId = _ProductId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int get_Func() {
            return _Func;
        }

        public void set_Func(int _Func) {
            this._Func = _Func;
        }
    }

    /**
     * olts is a String here, while CommunityUploadPicResult.RequestEntity keeps olts as a long.
     * Moving a value between them needs Long.parseLong or String.valueOf.
     */
    public static class HeaderBean {

        private String _Sign;
        private String olts;
        private String olsign;
        private String _ExtMsg;
        private String OLENV;
        private String USERENV;

        public String get_Sign() {
            return _Sign;
        }

        public void set_Sign(String _Sign) {
            this._Sign = _Sign;
        }

        public String getOlts() {
            return olts;
        }

        public void setOlts(String olts) {
            this.olts = olts;
        }

        public String getOlsign() {
            return olsign;
        }

        public void setOlsign(String olsign) {
            this.olsign = olsign;
        }

        public String get_ExtMsg() {
            return _ExtMsg;
        }

        public void set_ExtMsg(String _ExtMsg) {
            this._ExtMsg = _ExtMsg;
        }

        public String getOLENV() {
            return OLENV;
        }

        public void setOLENV(String OLENV) {
            this.OLENV = OLENV;
        }

        public String getUSERENV() {
            return USERENV;
        }

        public void setUSERENV(String USERENV) {
            this.USERENV = USERENV;
        }
    }

    public static class StatusBean {

        private String _Code;
        private String _Msg;

        public String get_Code() {
            return _Code;
        }

        public void set_Code(String _Code) {
            this._Code = _Code;
        }

        public String get_Msg() {
            return _Msg;
        }

        public void set_Msg(String _Msg) {
            this._Msg = _Msg;
        }
    }

    public static class ResponseBean {

        private int aid;
        private String shu;
        private String adid;
        private String adSource;
        private String deep_link;
        private boolean showExpandAd;
        private String appDeepLink;
        private String hpl;
        private FzValBean fz_val;
        /**
         * Declared as Object, so it holds any value it is given. Check the runtime type with
         * instanceof before casting, or a ClassCastException follows.
         */
        private Object mtype;
        private String type;
        private String tt;
        private String val;
        private String referer;
        /**
         * Both flags start false. Their getters are isClicked and isTracked, while their setters
         * are setIsClicked and setIsTracked. Under JavaBeans naming, the readable properties are
         * therefore clicked and tracked, but the writable ones are isClicked and isTracked.
         */
        private boolean isClicked;
        private boolean isTracked;
        /**
         * Both URL lists are null until set, so check for null before iterating them.
         */
        private List<String> clickUrl;
        private List<String> trackUrl;


        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getHpl() {
            return hpl;
        }

        public void setHpl(String hpl) {
            this.hpl = hpl;
        }

        public FzValBean getFz_val() {
            return fz_val;
        }

        public void setFz_val(FzValBean fz_val) {
            this.fz_val = fz_val;
        }

        public Object getMtype() {
            return mtype;
        }

        public void setMtype(Object mtype) {
            this.mtype = mtype;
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

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getReferer() {
            return referer;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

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

        public boolean isClicked() {
            return isClicked;
        }

        public void setIsClicked(boolean isClicked) {
            this.isClicked = isClicked;
        }

        public boolean isTracked() {
            return isTracked;
        }

        public void setIsTracked(boolean isTracked) {
            this.isTracked = isTracked;
        }

        public String getShu() {
            return shu;
        }

        public void setShu(String shu) {
            this.shu = shu;
        }

        public String getAdid() {
            return adid;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public String getAdSource() {
            return adSource;
        }

        public void setAdSource(String adSource) {
            this.adSource = adSource;
        }

        /**
         * The getter is getDeep_link_url while the setter is setDeep_link, so the single field
         * deep_link is read and written under different property names.
         */
        public String getDeep_link_url() {
            return deep_link;
        }

        public void setDeep_link(String deep_link) {
            this.deep_link = deep_link;
        }

        /**
         * A boolean getter with the get prefix, unlike isClicked and isTracked, which use is.
         */
        public boolean getShowExpandAd() {
            return showExpandAd;
        }

        public void setShowExpandAd(boolean showExpandAd) {
            this.showExpandAd = showExpandAd;
        }

        public String getAppDeepLink() {
            return appDeepLink;
        }

        public void setAppDeepLink(String appDeepLink) {
            this.appDeepLink = appDeepLink;
        }

        /**
         * w and h are ints and fz_time and show_time are doubles, all zero until set. Because the
         * two times are doubles, fractional values such as 1.5 are kept, where an int field would
         * drop the fraction.
         */
        public static class FzValBean {

            private String html;
            private int h;
            private int w;
            private double fz_time;
            private double show_time;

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

            public double getShow_time() {
                return show_time;
            }

            public void setShow_time(double show_time) {
                this.show_time = show_time;
            }
        }
    }
}
