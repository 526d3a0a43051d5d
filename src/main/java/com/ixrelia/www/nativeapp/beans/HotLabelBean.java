/*
 * Models an envelope whose response is a list of entries, each pairing an int tid with a string
 * tname. Beside it sit a two-string header, a request of function and product id, and a status.
 * All nested classes are static, and every reference field is null until set.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

public class HotLabelBean {
    private HeaderEntity _Header;
    private RequestEntity _Request;
    private ResponseEntity _Response;
    private StatusEntity _Status;

    public HeaderEntity get_Header() {
        return _Header;
    }

    public void set_Header(HeaderEntity _Header) {
        this._Header = _Header;
    }

    public RequestEntity get_Request() {
        return _Request;
    }

    public void set_Request(RequestEntity _Request) {
        this._Request = _Request;
    }

    public ResponseEntity get_Response() {
        return _Response;
    }

    public void set_Response(ResponseEntity _Response) {
        this._Response = _Response;
    }

    public StatusEntity get_Status() {
        return _Status;
    }

    public void set_Status(StatusEntity _Status) {
        this._Status = _Status;
    }

    public static class HeaderEntity {

        private String _Sign;
        private String _ExtMsg;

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
    }

    public static class RequestEntity {

        private String _Func;
        private String _ProductId;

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
    }

    public static class ResponseEntity {

        /**
         * The field is named info, but its accessors are getHotTags and setHotTags, so code
         * reaches it under the hotTags name. A mapper that binds by field name sees info; one that
         * binds by accessors sees hotTags.
         */
        private List<InfoEntity> info;

        public List<InfoEntity> getHotTags() {
            return info;
        }

        public void setHotTags(List<InfoEntity> info) {
            this.info = info;
        }

        public static class InfoEntity {

            /**
             * tid is an int that defaults to 0 when never set, so an unset entry can't be told
             * apart from one whose tid really is 0.
             */
            private int tid;
            private String tname;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public String getTname() {
                return tname;
            }

            public void setTname(String tname) {
                this.tname = tname;
            }
        }
    }

    /**
     * Uses lower-case code and msg, matching BaseRequestBean.StatusBean rather than the _Code and
     * _Msg used by the other status classes here.
     */
    public static class StatusEntity {

        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
