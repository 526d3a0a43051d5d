/*
 * Holds the parsed response part of a post-comment reply: info with the comment's content and the
 * commenter's uname, both plain strings.
 */
package com.ixrelia.www.nativeapp.beans;

/**
 * Reply of a comment on a post; only its response part is parsed.
 */
public class CommunityCommentResult {

    /**
     * Static nested, so it can be built and parsed without an instance of the outer class.
     */
    public static class ResponseBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {

            private String content;
            private String uname;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }
        }
    }
}
