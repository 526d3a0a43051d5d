/*
 * Nested data holder for one topic header: a wrapper holds ResponseEntity, which holds a single
 * InfoEntity with a title, three counters, an image url and a list of avatars. The accessors only
 * move values in and out, with no checks.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Header of a topic page.
 */
public class TagHeaderBean {

    private ResponseEntity _Response;

    public ResponseEntity get_Response() {
        return _Response;
    }

    public void set_Response(ResponseEntity _Response) {
        this._Response = _Response;
    }

    public static class ResponseEntity {

        private InfoEntity info;

        public InfoEntity getInfo() {
            return info;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public static class InfoEntity {

            private String title;
            /**
             * pvNums, postNums and joinNums are independent ints that each read 0 when never set,
             * and nothing here relates one to another.
             */
            private int pvNums;
            private int postNums;
            private String imageUrl;
            /**
             * Holds avatar strings as a list that stays null when never set; the getter returns
             * this same list, so edits made through it change this bean.
             */
            private List<String> avatars;
            private int joinNums;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getPvNums() {
                return pvNums;
            }

            public void setPvNums(int pvNums) {
                this.pvNums = pvNums;
            }

            public int getPostNums() {
                return postNums;
            }

            public void setPostNums(int postNums) {
                this.postNums = postNums;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public List<String> getAvatars() {
                return avatars;
            }

            public void setAvatars(List<String> avatars) {
                this.avatars = avatars;
            }

            public int getJoinNums() {
                return joinNums;
            }

            public void setJoinNums(int joinNums) {
                this.joinNums = joinNums;
            }
        }
    }
}
