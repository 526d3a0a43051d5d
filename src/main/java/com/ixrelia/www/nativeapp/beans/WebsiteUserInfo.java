/*
 * Models a website login exchange in the same header, request, response and status layout as the
 * other envelope beans. The request part carries credentials and signing values, and the header
 * part carries environment and authorization strings. Unlike the other envelopes, _Response is a
 * plain String; the class comment's sample shows the value 2. A nested ResponseBean holds a user
 * object of type UserInfo.DataBean.
 */
package com.ixrelia.www.nativeapp.beans;

public class WebsiteUserInfo {

    /**
     * _Response : 2
     * _Status : {"_Code":"2000","_Msg":"登录成功"}
     */

    private RequestBean _Request;
    /**
     * Header part with signature, environment and authorization strings.
     */
    private HeaderBean _Header;
    /**
     * Kept as raw text rather than an object; any structured reading of it is left to the caller.
     */
    private String _Response;
    /**
     * The sample status is code "2000" with a success message.
     */
    private StatusBean _Status;

    public RequestBean get_Request() {
        return _Request;
    }

    public void set_Request(RequestBean _Request) {
        this._Request = _Request;
    }

    public HeaderBean get_Header() {
        return _Header;
    }

    public void set_Header(HeaderBean _Header) {
        this._Header = _Header;
    }

    public String get_Response() {
        return _Response;
    }

    public void set_Response(String _Response) {
        this._Response = _Response;
    }

    public StatusBean get_Status() {
        return _Status;
    }

    public void set_Status(StatusBean _Status) {
        this._Status = _Status;
    }

    /**
     * Request fields: the login name and password, plus timestamp-like and signing values whose
     * meaning the shown code does not state.
     */
    public static class RequestBean {
        /**
         * _ProductId : 产品ID
         * _Func : 功能模块
         */

        private long olts;
        /**
         * Together with password, these are the credentials sent in the request.
         */
        private String username;
        private String password;
        /**
         * A primitive int, so it reads as 0 until set.
         */
        private int ud;
        /**
         * Stored as given; nothing here computes or checks it.
         */
        private String olsign;
        private String _ProductId;
        private String _Func;

        public String get_ProductId() {
            return _ProductId;
        }

        public void set_ProductId(String _ProductId) {
            this._ProductId = _ProductId;
        }

        public String get_Func() {
            return _Func;
        }

        public void set_Func(String _Func) {
            this._Func = _Func;
        }

        /**
         * A primitive long, so it returns 0 when never assigned.
         */
        public long getOlts() {
            return olts;
        }

        public void setOlts(long olts) {
            this.olts = olts;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * Returns 0 when never assigned.
         */
        public int getUd() {
            return ud;
        }

        public void setUd(int ud) {
            this.ud = ud;
        }

        public String getOlsign() {
            return olsign;
        }

        public void setOlsign(String olsign) {
            this.olsign = olsign;
        }
    }

    /**
     * Extends the usual _Sign and _ExtMsg header with three extra string fields.
     */
    public static class HeaderBean {
        /**
         * _Sign : signature
         * _ExtMsg : 扩展信息
         */

        private String _Sign;
        private String _ExtMsg;
        /**
         * These three fields keep upper-case names, and their accessors use the same spelling
         * (getOLENV, getUSERENV, getAuthorization).
         */
        private String OLENV;
        private String USERENV;
        /**
         * Stored as an opaque string; no formatting or prefix is added here.
         */
        private String Authorization;

        public String get_Sign() {
            return _Sign;
        }

        public void set_Sign(String _Sign) {
            this._Sign = _Sign;
        }

        public String get_ExtMsg() {
            return _ExtMsg;
        }

        public void set_ExtMsg(String _ExtMsg) {
            this._ExtMsg = _ExtMsg;
        }

        public String getOLENV() {
            return OLENV;
        }

        public void setOLENV(String OLENV) {
            this.OLENV = OLENV;
        }

        public String getUSERENV() {
            return USERENV;
        }

        public void setUSERENV(String USERENV) {
            this.USERENV = USERENV;
        }

        public String getAuthorization() {
            return Authorization;
        }

        public void setAuthorization(String Authorization) {
            this.Authorization = Authorization;
        }
    }

    /**
     * Status of the login call; the sample gives "2000" as the code.
     */
    public static class StatusBean {
        /**
         * _Code : 2000
         * _Msg : 登录成功
         */

        private String _Code;
        private String _Msg;

        /**
         * Returns the code as a String, for example "2000".
         */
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

    /**
     * Wraps exactly one user object; the reference is stored and returned as is.
     */
    public static class ResponseBean {
        private UserInfo.DataBean user;

        public UserInfo.DataBean getUser() {
            return user;
        }

        public void setUser(UserInfo.DataBean user) {
            this.user = user;
        }

    }
}
