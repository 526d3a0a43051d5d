/*
 * Models an envelope whose response carries only a list of Integer user ids. Alongside it are a
 * two-string header, a request of function and product id, and a code-and-message status. All four
 * nested classes are static and hold plain fields with accessors, and nothing is checked or filled
 * here.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

public class FollowUserResult {

    private HeaderBean _Header;

    private RequestBean _Request;

    private ResponseBean _Response;

    private StatusBean _Status;

    public HeaderBean get_Header() {
        return _Header;
    }

    public void set_Header(HeaderBean _Header) {
        this._Header = _Header;
    }

    public RequestBean get_Request() {
        return _Request;
    }

    public void set_Request(RequestBean _Request) {
        this._Request = _Request;
    }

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

    /**
     * A two-string header, narrower than the five-string headers of ActionResult and
     * CommunityUploadPicResult.
     */
    public static class HeaderBean {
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

    public static class RequestBean {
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

    public static class ResponseBean {
        /**
         * Elements are boxed Integers, so an entry can be null, and unboxing a null entry to int
         * throws NullPointerException. Compare entries with equals: == on Integer compares
         * references, which only coincide reliably inside the cached range of -128 to 127.
         */
        private List<Integer> userIds;

        public List<Integer> getUserIds() {
            return userIds;
        }

        public void setUserIds(List<Integer> userIds) {
            this.userIds = userIds;
        }
    }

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
