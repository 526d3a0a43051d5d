/*
 * Holds a page of a user's pictures as HomePagePicBean, ResponseBean and ImgsBean nested in turn,
 * each ImgsBean giving a post id, image, url, description and share text. The classes only store
 * and return values, and an unset list reads as null.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Page of a user's pictures, one image per post.
 */
public class HomePagePicBean {

    private ResponseBean _Response;

    public ResponseBean get_Response() {
        return _Response;
    }

    public void set_Response(ResponseBean _Response) {
        this._Response = _Response;
    }

    public static class ResponseBean {

        private List<ImgsBean> imgs;

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * ImgsBean has the same five fields as IntroduceFollowBean's PostsBean but is a distinct
         * type, so a value of one cannot be passed where the other is expected without copying
         * each field.
         */
        public static class ImgsBean {

            private int id;
            private String img;
            private String url;
            private String desc;
            private String share;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getShare() {
                return share;
            }

            public void setShare(String share) {
                this.share = share;
            }
        }
    }
}
