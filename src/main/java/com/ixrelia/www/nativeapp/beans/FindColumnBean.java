/*
 * Holds a list of columns as FindColumnBean, ResponseBean and ListBean nested in turn, each
 * ListBean carrying a tag id, title, image url and two counts. Getters return exactly what setters
 * stored, and an unset list or title reads as null.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Column list.
 */
public class FindColumnBean {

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
             * tagId names the column and reads as 0 when unset.
             */
            private int tagId;
            private String title;
            private String imageUrl;
            /**
             * articleNums and pvNums are ints, so counts above 2147483647 cannot be held. Each is
             * stored as given, with no check that it is not negative.
             */
            private int articleNums;
            private int pvNums;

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

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public int getArticleNums() {
                return articleNums;
            }

            public void setArticleNums(int articleNums) {
                this.articleNums = articleNums;
            }

            public int getPvNums() {
                return pvNums;
            }

            public void setPvNums(int pvNums) {
                this.pvNums = pvNums;
            }
        }
    }
}
