/*
 * Nested data holder for one ranking page: the outer object wraps a ResponseEntity, which holds a
 * list of ListEntity users, and each user carries its own list of PostsBean items. Every level is
 * read through plain getters and setters with no logic. A caller therefore walks get_Response(),
 * then getList(), then each user's getPosts(), and must check each step for null because nothing
 * here fills in defaults.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Page of the popularity ranking; top is the rank.
 */
public class MasterRangeBean {

    /**
     * Null until set, and every lookup of the list has to go through this object first.
     */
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

        /**
         * ListEntity repeats the user fields of SearchUserBean.ListEntity but is a separate class,
         * so an object of one type cannot be passed where the other is expected.
         */
        public static class ListEntity {

            private int uid;
            private String uname;
            private String avatar;
            private String sign;
            private int utype;
            /**
             * isFollow is an int rather than a boolean, so any value can be stored, not just 0 or
             * 1.
             */
            private int isFollow;
            /**
             * top is an int like uid and utype, so it reads 0 if never set, and nothing here keeps
             * ranks unique or in order.
             */
            private int top;
            /**
             * Posts sit under each user, so one page holds a list inside a list, and code reading
             * it must handle both a null posts list and an empty one.
             */
            private List<PostsBean> posts;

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

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getUtype() {
                return utype;
            }

            public void setUtype(int utype) {
                this.utype = utype;
            }

            public int getIsFollow() {
                return isFollow;
            }

            public void setIsFollow(int isFollow) {
                this.isFollow = isFollow;
            }

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public List<PostsBean> getPosts() {
                return posts;
            }

            public void setPosts(List<PostsBean> posts) {
                this.posts = posts;
            }

            /**
             * Code outside refers to this as MasterRangeBean.ResponseEntity.ListEntity.PostsBean;
             * id is an int, while url and share are stored as free strings.
             */
            public static class PostsBean {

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
}
