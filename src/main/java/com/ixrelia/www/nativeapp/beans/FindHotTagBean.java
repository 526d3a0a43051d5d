/*
 * Holds a page of hot topics as FindHotTagBean, ResponseBean and ListBean nested in turn. Each
 * ListBean carries two ids, a title, two counts, an image url and a list of post images. No method
 * computes anything; unset objects read as null and unset ints as 0, and lists come back as the
 * same objects that were set.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Page of hot topics.
 */
public class FindHotTagBean {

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
             * id and tagId are two separate ints with no link kept between them, and both read as
             * 0 when unset.
             */
            private int id;
            private int tagId;
            private String title;
            /**
             * pvNums and postNums are plain int counters with no range check.
             */
            private int pvNums;
            private int postNums;
            /**
             * postImgs holds strings by reference. Its size is not tied to postNums, so one can
             * change while the other stays the same.
             */
            private List<String> postImgs;
            private String imageUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getTagId() {
                return tagId;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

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

            public List<String> getPostImgs() {
                return postImgs;
            }

            public void setPostImgs(List<String> postImgs) {
                this.postImgs = postImgs;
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
