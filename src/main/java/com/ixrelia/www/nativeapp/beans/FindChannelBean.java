/*
 * Holds a list of channels as FindChannelBean, ResponseBean and ListBean nested in turn, each
 * ListBean giving a channel id, title and image url. The classes only store and return values, and
 * an unset list reads as null.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Channel list.
 */
public class FindChannelBean {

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

            /**
             * chid is an int that reads as 0 when not set, so an unset id and an id of 0 look the
             * same.
             */
            private int chid;
            private String title;
            private String imageUrl;

            public int getChid() {
                return chid;
            }

            public void setChid(int chid) {
                this.chid = chid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
