/*
 * Data holder with no logic, nested as _Response, then list, then one ListBean per liked post with
 * its author, text, one image and the fields used to share it.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Page of the posts I liked, one image each.
 */
public class CollectPicBean {

    /**
     * The leading underscore stays as it is, since parsers that match by name tie this field and
     * its accessors to the reply's key.
     */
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
             * A primitive int, so a missing id reads as 0.
             */
            private int id;
            private String uname;
            private String avatar;
            private int utype;
            private String content;
            private String img;
            /**
             * ptime is kept as a string, not a number, so any time formatting is left to the
             * caller.
             */
            private String ptime;
            /**
             * share, url and share_img_url are raw strings; share_img_url keeps the underscore
             * form, so its accessors are getShare_img_url and setShare_img_url.
             */
            private String share;
            private String url;
            private String share_img_url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getUtype() {
                return utype;
            }

            public void setUtype(int utype) {
                this.utype = utype;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPtime() {
                return ptime;
            }

            public void setPtime(String ptime) {
                this.ptime = ptime;
            }

            public String getShare() {
                return share;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getShare_img_url() {
                return share_img_url;
            }

            public void setShare_img_url(String share_img_url) {
                this.share_img_url = share_img_url;
            }
        }
    }
}
