/*
 * Wraps the signed-in user's record in a static nested bean of plain fields with getters and
 * setters and no logic. Every value is whatever was last put into its field, with no checks on
 * range or format.
 */
package com.ixrelia.www.nativeapp.beans;

import java.io.Serializable;

/**
 * Holder of the signed-in user's data.
 */
public class UserInfo {

    /**
     * The user: ud id, ue name, ul avatar url, lue login name, un session token, sjs session key. Passed in Intents and Bundles, so
     * Serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * DataBean is static, so it holds no reference to a UserInfo and serializes on its own.
         * Until set, ud and sex read 0 and the String fields read null, so an unset id cannot be
         * told apart from an id of 0.
         */
        private int ud;
        private String ue;
        private String ul;
        private String mobile;
        private int sex;
        private String province;
        private String city;
        private String sign;
        private String lue;
        private String un;
        private String sjs;

        public int getUd() {
            return ud;
        }

        public void setUd(int ud) {
            this.ud = ud;
        }

        public String getUe() {
            return ue;
        }

        public void setUe(String ue) {
            this.ue = ue;
        }

        public String getUl() {
            return ul;
        }

        public void setUl(String ul) {
            this.ul = ul;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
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

        public String getLue() {
            return lue;
        }

        public void setLue(String lue) {
            this.lue = lue;
        }

        /**
         * un and sjs have getters but no setters. Through these methods they keep their defaults,
         * so any values must come from something that fills the fields directly.
         */
        public String getUn() {
            return un;
        }

        public String getSjs() {
            return sjs;
        }
    }
}
