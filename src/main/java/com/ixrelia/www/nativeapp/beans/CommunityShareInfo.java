/*
 * Holds the share data of one post as three nested plain objects, CommunityShareInfo to
 * ResponseBean to InfoBean, each getter returning what its setter stored. A level that was never
 * set reads as null, so code walking get_Response().getInfo() must check each step.
 */
package com.ixrelia.www.nativeapp.beans;

/**
 * Share text, image and url of a post.
 */
public class CommunityShareInfo {

    private ResponseBean _Response;

    public ResponseBean get_Response() {
        return _Response;
    }

    public void set_Response(ResponseBean _Response) {
        this._Response = _Response;
    }

    public static class ResponseBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {

            private String desc;
            private String src;
            private String share;
            /**
             * These field names differ from the share fields of CommunityListBean's IndexEntity,
             * which uses share_img_url where this class uses shareImgUrl. Copying between the two
             * therefore needs each field mapped by hand.
             */
            private String shareImgUrl;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public String getShare() {
                return share;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public String getShareImgUrl() {
                return shareImgUrl;
            }

            public void setShareImgUrl(String shareImgUrl) {
                this.shareImgUrl = shareImgUrl;
            }
        }
    }
}
