/*
 * Holds a list of users for a list with several layouts. IntroduceFollowBean wraps a ResponseBean
 * whose list holds ListBean rows, each carrying a user's profile fields, a follow state and a few
 * PostsBean entries. Rows of different kinds are mixed in one list, and the adapter library's
 * MultiItemEntity interface lets getItemType pick each row's layout from olUserType. Every other
 * method only stores or returns a field, and lists come back as the same objects that were set.
 */
package com.ixrelia.www.nativeapp.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Page of recommended or matched users with some of their posts. thirdId is the matched
 * third-party id or phone number; thirdUname and olUserType are set on the device only.
 */
public class IntroduceFollowBean {

    private ResponseBean _Response;

    public ResponseBean get_Response() {
        return _Response;
    }

    public void set_Response(ResponseBean _Response) {
        this._Response = _Response;
    }

    public static class ResponseBean {

        /**
         * Rows of every layout share this one list, so section titles and users sit side by side
         * in the order given. An unset list reads as null.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements MultiItemEntity {

            private int uid;
            private String uname;
            private String avatar;
            private String sign;
            private int utype;
            private int isFollow;
            /**
             * thirdId is a long because an 11-digit number such as 10000000000 is larger than
             * Integer.MAX_VALUE, 2147483647, and would not fit an int. It reads as 0 when unset.
             */
            private long thirdId;
            private String thirdUname;
            /**
             * olUserType is an int field that starts at 0, so a row whose olUserType is never set
             * gets layout 0, the user layout.
             */
            private int olUserType;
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

            public long getThirdId() {
                return thirdId;
            }

            public void setThirdId(long thirdId) {
                this.thirdId = thirdId;
            }

            public String getThirdUname() {
                return thirdUname;
            }

            public void setThirdUname(String thirdUname) {
                this.thirdUname = thirdUname;
            }

            public int getOlUserType() {
                return olUserType;
            }

            public void setOlUserType(int olUserType) {
                this.olUserType = olUserType;
            }

            public List<PostsBean> getPosts() {
                return posts;
            }

            public void setPosts(List<PostsBean> posts) {
                this.posts = posts;
            }

            /**
             * The list layout, as olUserType says: 0 a user from the server, 1 and 3 a section title, 2 a
             * friend who is not a user yet.
             */
            @Override
            public int getItemType() {
                // The value is returned unchanged, with no mapping or range check: olUserType 3
                // gives 3 and 2 gives 2, and any other number set is passed through as is.
                return olUserType;
            }

            /**
             * Unlike CommunityListBean's post types, neither PostsBean nor ListBean implements
             * Serializable, so these rows cannot go through Java serialization as they are.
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
