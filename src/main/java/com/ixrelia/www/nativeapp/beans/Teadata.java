/*
 * Flat holder of four strings with direct getters and setters.
 */
package com.ixrelia.www.nativeapp.beans;

import java.io.Serializable;

/**
 * Popup shown on the home page; passed in an Intent, so Serializable.
 */
public class Teadata implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class structure, and adding or
     * removing fields changes that id.
     */
    private String img;
    private String title;
    private String type;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
