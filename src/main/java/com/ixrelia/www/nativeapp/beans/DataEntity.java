/*
 * Gathers five content lists of types defined elsewhere, an ad list and three strings into one
 * Serializable holder. Plain getters and setters sit between them with no logic. Any of the lists
 * may be null.
 */
package com.ixrelia.www.nativeapp.beans;

import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeap.Blogs;
import com.ixrelia.www.nativeap.FocusesEntity;
import com.ixrelia.www.nativeap.Tags;

import java.io.Serializable;
import java.util.List;

/**
 * There is no declared serialVersionUID, so Java serialization derives one from the class
 * structure. Adding, removing or retyping a member makes previously serialized instances fail to
 * read. Serializing also needs every list and its elements to be Serializable, or
 * NotSerializableException is thrown.
 */
public class DataEntity implements Serializable {

    private String isu;
    private String dlu;
    private String des;

    /**
     * 广告
     */
    private List<MApiAdBean> ads;

    private List<Blogs> blogs;

    private List<Tags> tags;

    private List<FocusesEntity> focuses;

    private List<Articles> articles;

    private List<Danmu> list;

    public String getIsu() {
        return isu;
    }

    public void setIsu(String isu) {
        this.isu = isu;
    }

    public String getDlu() {
        return dlu;
    }

    public void setDlu(String dlu) {
        this.dlu = dlu;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public List<MApiAdBean> getAds() {
        return ads;
    }

    public void setAds(List<MApiAdBean> ads) {
        this.ads = ads;
    }

    public List<Blogs> getBlogs() {
        return blogs;
    }

    public void setBlogs(List<Blogs> blogs) {
        this.blogs = blogs;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    public void setFocuses(List<FocusesEntity> focuses) {
        this.focuses = focuses;
    }

    public void setArticles(List<Articles> articles) {
        this.articles = articles;
    }

    public List<FocusesEntity> getFocuses() {
        return focuses;
    }

    public List<Articles> getArticles() {
        return articles;
    }

    public List<Danmu> getList() {
        return list;
    }

    /**
     * Stores the given list by reference with no copy, so a caller that later mutates it changes
     * what getList returns.
     */
    public void setList(List<Danmu> list) {
        this.list = list;
    }
}
