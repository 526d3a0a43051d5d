/*
 * Nested data holder for a page of system messages: the wrapper holds ResponseBean, whose list
 * holds one ListBean per message. The accessors store and return fields unchanged and the class
 * runs no logic, so callers interpret url_type, url_sub_type and read_status themselves.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Page of system messages. url_type: "1" page, "2" post, "3" none; read_status 2 means read.
 */
public class SystemMsgBean {

    private ResponseBean _Response;

    public ResponseBean get_Response() {
        return _Response;
    }

    public void set_Response(ResponseBean _Response) {
        this._Response = _Response;
    }

    public static class ResponseBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * id is an int but post_id is a String, so the two cannot be compared directly and
             * post_id needs parsing before any numeric use.
             */
            private int id;
            /**
             * url_type is a String, so checks against its codes must compare text such as "2" with
             * equals, not numbers with ==.
             */
            private String url_type;
            private String url;
            /**
             * url_sub_type is stored alongside url_type, and no link between the two is enforced
             * here.
             */
            private String url_sub_type;
            private String post_id;
            private String avatar;
            private String uname;
            private String content;
            /**
             * create_time stays a String, and no parsing or time-zone handling happens here.
             */
            private String create_time;
            /**
             * An unset read_status reads 0, so under the code 2 an unset status does not count as
             * read.
             */
            private int read_status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUrl_type() {
                return url_type;
            }

            public void setUrl_type(String url_type) {
                this.url_type = url_type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_sub_type() {
                return url_sub_type;
            }

            public void setUrl_sub_type(String url_sub_type) {
                this.url_sub_type = url_sub_type;
            }

            public String getPost_id() {
                return post_id;
            }

            public void setPost_id(String post_id) {
                this.post_id = post_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getRead_status() {
                return read_status;
            }

            public void setRead_status(int read_status) {
                this.read_status = read_status;
            }
        }
    }
}
