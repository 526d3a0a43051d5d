/*
 * Holds the header of one user's home page. HomePageInfo wraps a ResponseBean whose single
 * InfoBean carries the user's id, name, avatar, sex, place, sign, three counts and follow state.
 * No method derives anything: each getter returns what was set, so an unset InfoBean is null and
 * its ints read as 0.
 */
package com.ixrelia.www.nativeapp.beans;

/**
 * Header of a user's home page. isFollow: 0 none, 1 I follow the user, 2 both follow, 3 only
 * the user follows me.
 */
public class HomePageInfo {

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

            private int uid;
            private String uname;
            private String avatar;
            /**
             * sex is an int that reads as 0 when never set. EditProfileBean holds sex as a String,
             * so setSex needs a parsed value.
             */
            private int sex;
            private String province;
            private String city;
            private String sign;
            /**
             * fansCount, followCount and postCount are separate ints with no link to any list. A
             * follow done elsewhere leaves fansCount unchanged until setFansCount is called, and
             * each count holds at most 2147483647.
             */
            private int fansCount;
            private int followCount;
            private int postCount;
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

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getFansCount() {
                return fansCount;
            }

            public void setFansCount(int fansCount) {
                this.fansCount = fansCount;
            }

            public int getFollowCount() {
                return followCount;
            }

            public void setFollowCount(int followCount) {
                this.followCount = followCount;
            }

            public int getPostCount() {
                return postCount;
            }

            public void setPostCount(int postCount) {
                this.postCount = postCount;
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
