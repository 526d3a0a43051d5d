/*
 * Nested data holder for a search page: a wrapper holds ResponseBean, whose list holds one
 * DataBean per article. The accessors only read and write fields, so a caller reaches the articles
 * through get_Response().getData() and must handle null at each step.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Page of articles found by title.
 */
public class SearchResultBean {

    private ResponseBean _Response;

    public ResponseBean get_Response() {
        return _Response;
    }

    public void set_Response(ResponseBean _Response) {
        this._Response = _Response;
    }

    public static class ResponseBean {

        /**
         * The list field is named data rather than list, so it is read through getData().
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * The numeric fields hit, ptime and picnum are ints, so each reads 0 when never set.
         */
        public static class DataBean {

            private String title;
            private String coverimg;
            private int hit;
            /**
             * ptime is kept as a raw int, and nothing here converts it to a date or checks its
             * range.
             */
            private int ptime;
            /**
             * type is a String here, unlike the int type of TagPostBean entries, so its values are
             * compared as text.
             */
            private String type;
            private int picnum;
            /**
             * url, surl and vurl are three independent strings, and this class does not choose
             * among them.
             */
            private String url;
            private String surl;
            private String vurl;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCoverimg() {
                return coverimg;
            }

            public void setCoverimg(String coverimg) {
                this.coverimg = coverimg;
            }

            public int getHit() {
                return hit;
            }

            public void setHit(int hit) {
                this.hit = hit;
            }

            public int getPtime() {
                return ptime;
            }

            public void setPtime(int ptime) {
                this.ptime = ptime;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getPicnum() {
                return picnum;
            }

            public void setPicnum(int picnum) {
                this.picnum = picnum;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getSurl() {
                return surl;
            }

            public void setSurl(String surl) {
                this.surl = surl;
            }

            public String getVurl() {
                return vurl;
            }

            public void setVurl(String vurl) {
                this.vurl = vurl;
            }
        }
    }
}
