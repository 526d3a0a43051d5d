/*
 * Plain counter bean with six int fields, each with a getter and setter and no checks. A count can
 * therefore be set negative, and any count never set reads 0.
 */
package com.ixrelia.www.nativeapp.beans;

/**
 * My counters: posts, liked posts, fans, followed users and new fans.
 */
public class UserInteractionCount {

    /**
     * utype is kept beside the counters but is not one of the counts the class comment lists, and
     * nothing in this class gives its values a meaning.
     */
    private int utype;
    private int imgs;
    private int likes;
    private int fansCount;
    private int followCount;
    private int newFansNotice;

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public int getImgs() {
        return imgs;
    }

    public void setImgs(int imgs) {
        this.imgs = imgs;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getNewFansNotice() {
        return newFansNotice;
    }

    public void setNewFansNotice(int newFansNotice) {
        this.newFansNotice = newFansNotice;
    }
}
