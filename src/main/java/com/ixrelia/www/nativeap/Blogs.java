/*
 * Holds a blog entry as a plain data object: a nullable Long bid plus String and Integer fields,
 * every one starting as null under the no-argument constructor. The click and track URLs are each
 * kept as a single comma-joined string. The full constructor stores those two strings as given,
 * while setClickUrl and setTrackUrl take lists and join them, so both getters return the joined
 * text.
 */
package com.ixrelia.www.nativeap;

import java.util.List;

public class Blogs {

    private Long bid;
    private String type;
    private String tt;
    private Integer cl;
    private String iu;
    private String val;
    private String shu;
    private Integer isc;
    private Integer pt;
    private String clickUrl;
    private String trackUrl;

    public Blogs() {
    }

    /**
     * Sets only bid; all other fields stay null.
     */
    public Blogs(Long bid) {
        this.bid = bid;
    }

    /**
     * clickUrl and trackUrl arrive here already as strings and are stored unchanged, without the
     * joining that the list setters do.
     */
    public Blogs(Long bid, String type, String tt, Integer cl, String iu, String val, String shu, Integer isc, Integer pt,String clickUrl,String trackUrl) {
        this.bid = bid;
        this.type = type;
        this.tt = tt;
        this.cl = cl;
        this.iu = iu;
        this.val = val;
        this.shu = shu;
        this.isc = isc;
        this.pt = pt;
        this.clickUrl = clickUrl;
        this.trackUrl = trackUrl;
    }

    public Long getBid() {
        return bid;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTt() {
        return tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public Integer getCl() {
        return cl;
    }

    public void setCl(Integer cl) {
        this.cl = cl;
    }

    public String getIu() {
        return iu;
    }

    public void setIu(String iu) {
        this.iu = iu;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getShu() {
        return shu;
    }

    public void setShu(String shu) {
        this.shu = shu;
    }

    public Integer getIsc() {
        return isc;
    }

    public void setIsc(Integer isc) {
        this.isc = isc;
    }

    public Integer getPt() {
        return pt;
    }

    public void setPt(Integer pt) {
        this.pt = pt;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /** Stores the URLs joined by commas; a null or empty list leaves the value unchanged. */
    public void setClickUrl(List<String> clickUrls) {
        StringBuilder sb = new StringBuilder();
        if(clickUrls!=null&&clickUrls.size()>0){
            for(int i=0;i<clickUrls.size();i++){
                // Appends a comma after every element except the last, so ["a", "b", "c"] becomes
                // "a,b,c" and the one-element list ["a"] becomes "a".
                if(i<clickUrls.size()-1){
                    sb.append(clickUrls.get(i)+",");
                }else{
                    sb.append(clickUrls.get(i));
                }
            }
            this.clickUrl = sb.toString();
        }

    }

    public String getTrackUrl() {
        return trackUrl;
    }

    /** Stores the URLs joined by commas; a null or empty list leaves the value unchanged. */
    public void setTrackUrl(List<String> trackUrls) {
        // Joins the same way as setClickUrl: ["t1", "t2"] becomes "t1,t2", and a null or empty
        // list leaves trackUrl as it was.
        StringBuilder sb = new StringBuilder();
        if(trackUrls!=null&&trackUrls.size()>0){
            for(int i=0;i<trackUrls.size();i++){
                if(i<trackUrls.size()-1){
                    sb.append(trackUrls.get(i)+",");
                }else{
                    sb.append(trackUrls.get(i));
                }
            }
            this.trackUrl = sb.toString();
        }


    }
}
