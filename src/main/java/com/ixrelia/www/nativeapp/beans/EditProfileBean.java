/*
 * Holds the reply to a profile edit in two parts read side by side. _Status carries a code and a
 * message as strings. _Response wraps an InfoBean holding the edited profile values and the type
 * code saying which field changed. Every method just stores or returns a field, so a part the
 * reply did not fill reads as null.
 */
package com.ixrelia.www.nativeapp.beans;

/**
 * Reply of a profile edit. info.type echoes the edited field (0 avatar, 1 name, 2 sex,
 * 3 city and province, 5 sign).
 */
public class EditProfileBean {

    private ResponseBean _Response;
    private StatusBean _Status;

    public ResponseBean get_Response() {
        return _Response;
    }

    public void set_Response(ResponseBean _Response) {
        this._Response = _Response;
    }

    public StatusBean get_Status() {
        return _Status;
    }

    public void set_Status(StatusBean _Status) {
        this._Status = _Status;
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

            /**
             * type defaults to 0 when unset, which is also the avatar code, so an absent type
             * cannot be told from an avatar edit by this field alone.
             */
            private int type;
            private String uname;
            /**
             * sex is a String here while HomePageInfo holds it as an int, so moving it between the
             * two needs a conversion.
             */
            private String sex;
            private String province;
            private String city;
            private String sign;
            private String avatar;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }

    public static class StatusBean {

        /**
         * _Code is a String, so compare it with equals: == compares object identity and can fail
         * for equal text.
         */
        private String _Code;
        private String _Msg;

        public String get_Code() {
            return _Code;
        }

        public void set_Code(String _Code) {
            this._Code = _Code;
        }

        public String get_Msg() {
            return _Msg;
        }

        public void set_Msg(String _Msg) {
            this._Msg = _Msg;
        }
    }
}
