/*
 * Models an envelope with a request echo, a five-string header, a response and a status. The
 * response holds a list of image entries, each with three strings named url, thumb and small plus
 * integer width and height. All nested classes are static, so they can be created without an outer
 * instance. Every reference field starts at null and every number at 0 or 0L until set.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

public class CommunityUploadPicResult {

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

    /**
     * uid is an int and olts a long, so they default to 0 and 0L rather than null when never set.
     * A caller can't tell an absent value from a real zero.
     */
    public static class RequestEntity {

        private int uid;
        private long olts;
        private String un;
        private String _Func;
        private String _ProductId;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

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

        public long getOlts() {
            return olts;
        }

        public void setOlts(long olts) {
            this.olts = olts;
        }

        public String getUn() {
            return un;
        }

        public void setUn(String un) {
            this.un = un;
        }
    }

    /**
     * Same five header strings as ActionResult.HeaderBean, but a separate type. The two aren't
     * interchangeable, and a change to one doesn't reach the other.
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
         * Null when never set, which is a different state from an empty list; check for null
         * before iterating.
         */
        private List<ImgInfoEntity> imgInfo;

        public List<ImgInfoEntity> getImgInfo() {
            return imgInfo;
        }

        public void setImgInfo(List<ImgInfoEntity> imgInfo) {
            this.imgInfo = imgInfo;
        }

        /**
         * width and height are ints that default to 0. Any ratio computed from them needs a zero
         * check, because integer division by 0 throws ArithmeticException. Integer division also
         * truncates: 1080 / 720 gives 1, not 1.5, unless one operand is cast to double first.
         */
        public static class ImgInfoEntity {
            private String url;
            private String thumb;
            private String small;
            private int width;
            private int height;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getSmall() {
                return small;
            }

            public void setSmall(String small) {
                this.small = small;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }

    /**
     * Status code and message are both strings and both null until set.
     */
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
