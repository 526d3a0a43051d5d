/*
 * Data holder with no logic, nested as _Response, then info, then the tag's numeric tid and its
 * tname.
 */
package com.ixrelia.www.nativeapp.beans;

/**
 * Reply of adding a tag: the tag that was created, or the existing one of that name.
 */
public class AddLabelBean {

    private ResponseEntity _Response;

    public ResponseEntity get_Response() {
        return _Response;
    }

    public void set_Response(ResponseEntity _Response) {
        this._Response = _Response;
    }

    public static class ResponseEntity {

        private InfoEntity info;

        public InfoEntity getInfo() {
            return info;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public static class InfoEntity {

            /**
             * A primitive int, so a reply without tid leaves it at 0, not null.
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
}
