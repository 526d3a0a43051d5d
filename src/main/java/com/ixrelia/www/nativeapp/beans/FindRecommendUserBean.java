/*
 * Holds a list of recommended users as FindRecommendUserBean, ResponseEntity and ListEntity nested
 * in turn, each ListEntity giving id, name, avatar, follow state and utype. Every method just
 * stores or returns a field, and an unset list reads as null.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Recommended users shown above the following feed.
 */
public class FindRecommendUserBean {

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

            /**
             * uid is the only id per user, and nothing checks whether the list holds the same uid
             * more than once.
             */
            private int uid;
            private String uname;
            private String avatar;
            /**
             * isFollow and utype are ints that read as 0 when unset. setIsFollow stores any value,
             * so a row can be switched in place without a new list.
             */
            private int isFollow;
            private int utype;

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

            public int getIsFollow() {
                return isFollow;
            }

            public void setIsFollow(int isFollow) {
                this.isFollow = isFollow;
            }

            public int getUtype() {
                return utype;
            }

            public void setUtype(int utype) {
                this.utype = utype;
            }
        }
    }
}
