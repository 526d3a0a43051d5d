/*
 * Nested data holder for a page of a topic's posts: a wrapper holds ResponseEntity, whose list
 * holds one ListEntity per post with author, like-state and link fields. The accessors read and
 * write fields without checks, so every count or flag holds exactly what was last set.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Page of the posts of a topic.
 */
public class TagPostBean {

    private ResponseEntity _Response;

    public ResponseEntity get_Response() {
        return _Response;
    }

    public void set_Response(ResponseEntity _Response) {
        this._Response = _Response;
    }

    public static class ResponseEntity {

        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity {

            private int id;
            /**
             * uid and id are distinct ints, and nothing here links one to the other.
             */
            private int uid;
            private String uname;
            private String avatar;
            /**
             * likeCount and isLike are stored separately, and a setter changes only its own field,
             * so code that toggles a like must update both.
             */
            private int likeCount;
            /**
             * isLike is an int, not a boolean, and reads 0 when unset.
             */
            private int isLike;
            /**
             * type is an int here, while MApiAdBean and SearchResultBean keep type as a String, so
             * the same key name needs different comparisons across these beans.
             */
            private int type;
            private String img;
            private String url;
            /**
             * share is a plain string stored as given, and no url building happens here.
             */
            private String share;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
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

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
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

            public String getShare() {
                return share;
            }

            public void setShare(String share) {
                this.share = share;
            }
        }
    }
}
