package com.ixrelia.www.nativeapp.beans;

/**
 * Reply of a comment on an article page, read with fastjson. errcode 0 means success.
 */
public class CommentResultBean {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
