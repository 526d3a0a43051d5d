/*
 * Nested data holder for the system chat summary: a wrapper holds ResponseBean, which holds a
 * single ResultBean rather than a list. All accessors read and write fields directly, so result is
 * null until set and callers must check it before reading the counts.
 */
package com.ixrelia.www.nativeapp.beans;

/**
 * Summary of the system chat: newest message, its time and the unread count.
 */
public class SystemMsgInfo {

    private ResponseBean _Response;

    public ResponseBean get_Response() {
        return _Response;
    }

    public void set_Response(ResponseBean _Response) {
        this._Response = _Response;
    }

    public static class ResponseBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {

            /**
             * count and unread_number are separate ints that both read 0 when never set, and
             * nothing here keeps unread_number at or below count.
             */
            private int count;
            private String avatar;
            private String newMessage;
            private int unread_number;
            private String uname;
            /**
             * time is kept as text exactly as given, and no parsing or formatting happens in this
             * class.
             */
            private String time;
            /**
             * systemId is an int and, like the counts, reads 0 if never set, so here 0 cannot be
             * told apart from a missing id.
             */
            private int systemId;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNewMessage() {
                return newMessage;
            }

            public void setNewMessage(String newMessage) {
                this.newMessage = newMessage;
            }

            public int getUnread_number() {
                return unread_number;
            }

            public void setUnread_number(int unread_number) {
                this.unread_number = unread_number;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getSystemId() {
                return systemId;
            }

            public void setSystemId(int systemId) {
                this.systemId = systemId;
            }
        }
    }
}
