/*
 * Models a new-message check in the common header, request, response and status layout. The only
 * payload is an integer result inside ResponseBean. Its status part differs from the sibling
 * beans: the JSON keys are code and msg, with no leading underscore.
 */
package com.ixrelia.www.nativeapp.beans;

public class newMsgBean {

    /**
     * _Header : {"_Sign":"signature","_ExtMsg":"扩展信息"}
     * _Request : {"_ProductId":"产品ID","_Func":"功能模块"}
     * _Response : {"result":0}
     * _Status : {"code":"返回码","msg":"消息描述"}
     */

    private HeaderBean _Header;
    /**
     * Request part, holding a product id and a function-module name.
     */
    private RequestBean _Request;
    /**
     * Its single int result defaults to 0, both when the key is absent and when the server sends
     * 0.
     */
    private ResponseBean _Response;
    /**
     * Uses code and msg field names, not _Code and _Msg.
     */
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

    public static class HeaderBean {
        /**
         * _Sign : signature
         * _ExtMsg : 扩展信息
         */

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
        /**
         * _ProductId : 产品ID
         * _Func : 功能模块
         */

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
    }

    /**
     * Holds only the integer result shown in the sample as 0.
     */
    public static class ResponseBean {
        /**
         * result : 0
         */

        private int result;

        /**
         * Returns 0 whenever result was never set, because the field is a primitive int.
         */
        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }

    /**
     * Return code and description, both kept as Strings.
     */
    public static class StatusBean {
        /**
         * code : 返回码
         * msg : 消息描述
         */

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
