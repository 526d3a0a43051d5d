/*
 * Holds the upload reply's data list at top level with no _Response wrapper, and each DataBean
 * carries only a url string.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Reply of uploading images for an article comment.
 */
public class UploadPicResult {

    /**
     * Null until set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
