/*
 * Models an envelope of four parts: header, request, response and status. The response gathers
 * four lists, one string and two single objects of types defined elsewhere. Unlike the other
 * envelopes in this package, its four nested classes are non-static inner classes. Each instance
 * is therefore tied to an enclosing BaseRequestBean and must be made through one, as outer.new
 * HeaderBean(). Every field starts as null, and nothing here fills or checks it.
 */
package com.ixrelia.www.nativeapp.beans;

import com.ixrelia.www.nativeap.FocusesEntity;
import com.ixrelia.www.nativeap.Tags;

import java.util.List;

public class BaseRequestBean {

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
     * Non-static, so creating one outside this class needs an existing BaseRequestBean, and each
     * instance keeps a hidden reference to that enclosing object.
     */
    public class HeaderBean {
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

    public class RequestBean {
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

    /**
     * Each list stays null rather than empty when never set. Callers iterating list, hotlist, tags
     * or focuses should check for null first.
     */
    public class ResponseBean {

        private List<MyPicBean> list;
        private UserInteractionCount user;
        private List<HotTag> hotlist;
        private List<Tags> tags;
        private List<FocusesEntity> focuses;
        private String waterUrl;
        private Teadata data;

        public String getWaterUrl() {
            return waterUrl;
        }

        public void setWaterUrl(String waterUrl) {
            this.waterUrl = waterUrl;
        }

        public List<MyPicBean> getList() {
            return list;
        }

        /**
         * Setters store the caller's reference without copying, so later changes to a list passed
         * in here show through the matching getter.
         */
        public void setList(List<MyPicBean> list) {
            this.list = list;
        }

        public UserInteractionCount getUser() {
            return user;
        }

        public void setUser(UserInteractionCount user) {
            this.user = user;
        }

        public List<HotTag> getHotlist() {
            return hotlist;
        }

        public void setHotlist(List<HotTag> hotlist) {
            this.hotlist = hotlist;
        }

        public List<Tags> getTags() {
            return tags;
        }

        public void setTags(List<Tags> tags) {
            this.tags = tags;
        }

        public List<FocusesEntity> getFocuses() {
            return focuses;
        }

        public void setFocuses(List<FocusesEntity> focuses) {
            this.focuses = focuses;
        }

        public Teadata getData() {
            return data;
        }

        public void setData(Teadata data) {
            this.data = data;
        }
    }

    /**
     * Uses lower-case code and msg, unlike the _Code and _Msg of most status classes in this
     * package. A mapper keyed on names therefore binds different keys here.
     */
    public class StatusBean {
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
