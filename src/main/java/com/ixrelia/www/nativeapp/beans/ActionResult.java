/*
 * Holds a two-part result: a header of five string values and a status of a code and a message.
 * Each part is a static nested class with plain getters and setters. Nothing here checks or fills
 * a value, so every field stays null until a setter or a mapper assigns it, and callers must check
 * both parts for null before reading them.
 */
package com.ixrelia.www.nativeapp.beans;

public class ActionResult {

    private HeaderBean _Header;

    private StatusBean _Status;

    public HeaderBean get_Header() {
        return _Header;
    }

    public void set_Header(HeaderBean _Header) {
        this._Header = _Header;
    }

    public StatusBean get_Status() {
        return _Status;
    }

    public void set_Status(StatusBean _Status) {
        this._Status = _Status;
    }

    /**
     * Static nested, so it can be made without an ActionResult instance. The leading underscores
     * and upper-case field names carry over into the accessor names, as in get_Sign and getOLENV.
     */
    public static class HeaderBean {
        private String _Sign;
        private String _ExtMsg;
        private String OLENV;
        private String USERENV;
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
     * Both values are strings, so comparing the code against an expected value must be a string
     * comparison, not a numeric one.
     */
    public static class StatusBean {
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
