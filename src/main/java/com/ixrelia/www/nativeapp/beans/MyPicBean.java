/*
 * Flat holder of four fields with direct getters and setters; nothing sets defaults beyond Java's,
 * so id reads 0 and the strings read null until set.
 */
package com.ixrelia.www.nativeapp.beans;

/**
 * One of my posts, shown by its image.
 */
public class MyPicBean {

    private int id;
    private String src;
    private String url;
    private String share;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
