package com.ixrelia.www.nativeapp.beans;

/**
 * Reply of the legacy "rd" routes, read with fastjson through its setters. errcode 0 means
 * success; any other code comes with errmsg.
 */
public class BaseBean {

    private int errcode;
    private String errmsg;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }
}
