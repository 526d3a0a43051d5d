/*
 * Models an envelope whose request carries a string q next to function and product id. Its
 * response is a list of tid and tname entries, with a five-string header and a code-and-message
 * status alongside. All nested classes are static and hold plain fields with accessors. Nothing
 * here validates or fills a value, so each stays null or 0 until set.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

public class LabelResultBean {

    private RequestEntity _Request;

    private HeaderEntity _Header;

    private ResponseEntity _Response;

    private StatusEntity _Status;

    public RequestEntity get_Request() {
        return _Request;
    }

    public void set_Request(RequestEntity _Request) {
        this._Request = _Request;
    }

    public HeaderEntity get_Header() {
        return _Header;
    }

    public void set_Header(HeaderEntity _Header) {
        this._Header = _Header;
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

    public static class RequestEntity {

        private String q;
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

        public String getQ() {
            return q;
        }

        public void setQ(String q) {
            this.q = q;
        }
    }

    /**
     * Five-string header with the same shape as ActionResult.HeaderBean and
     * CommunityUploadPicResult.HeaderEntity, but a distinct type.
     */
    public static class HeaderEntity {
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

    public static class ResponseEntity {

        /**
         * The field is info and its getter is getInfo, but its setter is setList. By accessor
         * naming, the readable property is info and the writable one is list. Anything that pairs
         * getters with setters by name won't match them as one property.
         */
        private List<InfoEntity> info;

        public List<InfoEntity> getInfo() {
            return info;
        }

        public void setList(List<InfoEntity> info) {
            this.info = info;
        }

        /**
         * Same shape as HotLabelBean.ResponseEntity.InfoEntity but a separate type. A list of one
         * can't be assigned to the other without copying each entry.
         */
        public static class InfoEntity {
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

    public static class StatusEntity {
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
