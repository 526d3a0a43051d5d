/*
 * Holds the data for a community post being saved: its text, a photo path, the image records
 * returned by an upload, and a list of integer tag ids. The setters store each value as given, and
 * the getters return the stored reference, null until set.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

public class SavePostDataBean {
    private String content;
    private String photoPath;
    /**
     * Each entry is an image record taken from an upload result, not a local file path.
     */
    private List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imageList;
    private List<Integer> tagsList;

    public void setImageList(List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imageList) {
        this.imageList = imageList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setTagsList(List<Integer> tagsList) {
        this.tagsList = tagsList;
    }

    public List getImageList() {
        return imageList;
    }

    public String getContent() {
        return content;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public List getTagsList() {
        return tagsList;
    }

}
