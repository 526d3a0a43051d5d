package com.ixrelia.www.nativeapp.beans;

/**
 * Hot search word. A "category" one opens the column of tid; any other type searches title.
 */
public class HotTag {

    private String type;
    private int tid;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
