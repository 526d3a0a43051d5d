package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Notification counts, by position: comments, @me and likes (num and the url of their page),
 * then an item whose haveDynamic is 1 when the following feed has posts.
 */
public class MsgCountBean {

    private ResponseBean _Response;

    public ResponseBean get_Response() {
        return _Response;
    }

    public void set_Response(ResponseBean _Response) {
        this._Response = _Response;
    }

    public static class ResponseBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private int num;
            private String url;
            private int haveDynamic;

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getHaveDynamic() {
                return haveDynamic;
            }

            public void setHaveDynamic(int haveDynamic) {
                this.haveDynamic = haveDynamic;
            }
        }
    }
}
