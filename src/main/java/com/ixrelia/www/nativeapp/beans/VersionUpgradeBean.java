/*
 * Models a version-upgrade exchange as a four-part envelope (header, request, response and
 * status), matching the sample JSON in the class comment. Each part is a nested static class of
 * private fields with plain accessors. The upgrade details sit one level deeper, in
 * ResponseEntity.info. Nothing is validated or defaulted beyond Java field defaults, so a part
 * missing from the data stays null.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

public class VersionUpgradeBean {


    /**
     * _Header : {"_Sign":"signature","_ExtMsg":"扩展信息"}
     * _Request : {"_ProductId":"产品ID","_Func":"功能模块"}
     * _Response : {"info":{"msg":0,"title":"升级提要","url":"...","desc":["修复了一些已知问题","优化应用加载，减少耗电","优化内容排版效果，获得更佳阅读体验"]}}
     * _Status : {"_Code":"返回码","_Msg":"返回描述"}
     */

    private HeaderEntity _Header;
    /**
     * Request part, holding a product id and a function-module name, as in the sample.
     */
    private RequestEntity _Request;
    /**
     * Wraps the upgrade info; callers must null-check both this field and its info before reading
     * the upgrade details.
     */
    private ResponseEntity _Response;
    /**
     * Return code and description of the call.
     */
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

    /**
     * Signature plus an extension message; the same shape appears in the other envelope beans.
     */
    public static class HeaderEntity {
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

    public static class RequestEntity {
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
     * Adds one level of nesting so that the upgrade data sits under an "info" key, as the sample
     * shows.
     */
    public static class ResponseEntity {
        /**
         * info : {"msg":0,"title":"升级提要","url":"...","desc":["修复了一些已知问题","优化应用加载，减少耗电","优化内容排版效果，获得更佳阅读体验"]}
         */

        private InfoEntity info;

        public InfoEntity getInfo() {
            return info;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        /**
         * Holds the upgrade details: a numeric msg, a title, a url and a list of description
         * lines.
         */
        public static class InfoEntity {
            /**
             * msg : 0
             * title : 升级提要
             * desc : ["修复了一些已知问题","优化应用加载，减少耗电","优化内容排版效果，获得更佳阅读体验"]
             */

            private int msg;
            private String title;
            /**
             * Not listed in the class comment above, but present in the outer sample JSON.
             */
            private String url;
            /**
             * Each element is one line of change notes; the sample has three entries.
             */
            private List<String> desc;

            /**
             * Being a primitive int, this returns 0 when the value was never set, which cannot be
             * told apart from an explicit 0 like the sample's.
             */
            public int getMsg() {
                return msg;
            }

            public void setMsg(int msg) {
                this.msg = msg;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Returns the stored list reference itself, or null if none was set.
             */
            public List<String> getDesc() {
                return desc;
            }

            public void setDesc(List<String> desc) {
                this.desc = desc;
            }
        }
    }

    /**
     * Unlike the other nested classes, its accessors drop the leading underscore that the fields
     * keep, so they are named getCode and getMsg.
     */
    public static class StatusEntity {
        /**
         * _Code : 返回码
         * _Msg : 返回描述
         */

        private String _Code;
        private String _Msg;

        /**
         * Holds the code as a String, so comparisons must be string comparisons.
         */
        public String getCode() {
            return _Code;
        }

        public void setCode(String code) {
            this._Code = code;
        }

        public String getMsg() {
            return _Msg;
        }

        public void setMsg(String msg) {
            this._Msg = msg;
        }
    }
}
