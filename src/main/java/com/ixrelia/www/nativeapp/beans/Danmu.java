package com.ixrelia.www.nativeapp.beans;

/**
 * One comment shown over an article page: the avatar url of its writer and its text.
 */
public class Danmu {

    private String head;
    private String content;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
