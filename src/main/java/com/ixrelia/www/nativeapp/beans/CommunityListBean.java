/*
 * Holds a feed page as a tree of plain objects. The outer bean wraps a ResponseEntity, whose index
 * list carries one IndexEntity per post, and each post holds its own lists of ImgEntity,
 * TagsEntity, LikeListEntity and CommentListEntity. Apart from getItemType, every method only
 * stores or returns a field, with no check, copy or default. A missing value therefore reads back
 * as null for objects, 0 for ints and false for booleans. Lists are held by reference, so code
 * that edits a list it got from a getter changes the post itself.
 */
package com.ixrelia.www.nativeapp.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Page of the community feed or of the feed of the users I follow, newest first.
 */
public class CommunityListBean {

    /**
     * Null until set_Response is called, and the getter does not create an empty ResponseEntity,
     * so code reading the page must check it first.
     */
    private ResponseEntity _Response;

    public ResponseEntity get_Response() {
        return _Response;
    }

    public void set_Response(ResponseEntity _Response) {
        this._Response = _Response;
    }

    public static class ResponseEntity {

        /**
         * Posts stay in the order the list was given. getIndex hands back this same list object,
         * so adding or removing entries through it alters the page held here. An unset list reads
         * as null, not as an empty list.
         */
        private List<IndexEntity> index;

        public List<IndexEntity> getIndex() {
            return index;
        }

        public void setIndex(List<IndexEntity> index) {
            this.index = index;
        }

        /**
         * One post. state, prograss (upload progress), imgPath (local images), shareName, self,
         * clicked and tracked are set on the device only.
         */
        public static class IndexEntity implements Serializable, MultiItemEntity {

            /**
             * id names the post and uid its author. Both are ints and read as 0 when never set,
             * which a caller cannot tell apart from a real 0.
             */
            private int id;
            private int uid;
            private String uname;
            private String avatar;
            private int utype;
            private String content;
            /**
             * ptime stays a String and nothing here parses it, so any date arithmetic has to parse
             * it first.
             */
            private String ptime;
            /**
             * type drives getItemType below: 2 and 3 select the ad layout, and every other value
             * selects the post layout.
             */
            private int type;
            private String url;
            private String desc;
            private String share;
            private String share_img_url;
            private String shareSrc;
            private List<ImgEntity> img;
            private List<TagsEntity> tags;
            private List<LikeListEntity> likeList;
            /**
             * isLike and isFollow are ints, not booleans, and their setters store any int
             * unchanged, so the field can hold any int, not just 0 and 1.
             */
            private int isLike;
            private int isFollow;
            private List<CommentListEntity> commentList;
            /**
             * commentCount is kept apart from commentList, and no code here keeps the two in step,
             * so updating one leaves the other as it was.
             */
            private int commentCount;
            private int isHidden;
            /**
             * clickUrl and trackUrl are lists of strings held by reference. The clicked and
             * tracked flags below are separate booleans that start false and change only through
             * their setters.
             */
            private List<String> clickUrl;
            private List<String> trackUrl;
            private String referer;
            private String adSource;
            private String deep_link_url;
            private String appDeepLink;
            /**
             * state and prograss are plain ints with no range enforced, so whatever values the
             * caller uses are kept unchecked.
             */
            private int state;
            private int prograss;
            private List<String> imgPath;
            private String shareName;
            /**
             * self starts false, like every boolean here, and only setSelf changes it.
             */
            private boolean self;
            private boolean clicked;
            private boolean tracked;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getUtype() {
                return utype;
            }

            public void setUtype(int utype) {
                this.utype = utype;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPtime() {
                return ptime;
            }

            public void setPtime(String ptime) {
                this.ptime = ptime;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getShare() {
                return share;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public String getShare_img_url() {
                return share_img_url;
            }

            public void setShare_img_url(String share_img_url) {
                this.share_img_url = share_img_url;
            }

            public String getShareSrc() {
                return shareSrc;
            }

            public void setShareSrc(String shareSrc) {
                this.shareSrc = shareSrc;
            }

            public List<ImgEntity> getImg() {
                return img;
            }

            public void setImg(List<ImgEntity> img) {
                this.img = img;
            }

            public List<TagsEntity> getTags() {
                return tags;
            }

            public void setTags(List<TagsEntity> tags) {
                this.tags = tags;
            }

            public List<LikeListEntity> getLikeList() {
                return likeList;
            }

            public void setLikeList(List<LikeListEntity> likeList) {
                this.likeList = likeList;
            }

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public int getIsFollow() {
                return isFollow;
            }

            public void setIsFollow(int isFollow) {
                this.isFollow = isFollow;
            }

            public List<CommentListEntity> getCommentList() {
                return commentList;
            }

            public void setCommentList(List<CommentListEntity> commentList) {
                this.commentList = commentList;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public int getIsHidden() {
                return isHidden;
            }

            public void setIsHidden(int isHidden) {
                this.isHidden = isHidden;
            }

            public List<String> getClickUrl() {
                return clickUrl;
            }

            public void setClickUrl(List<String> clickUrl) {
                this.clickUrl = clickUrl;
            }

            public List<String> getTrackUrl() {
                return trackUrl;
            }

            public void setTrackUrl(List<String> trackUrl) {
                this.trackUrl = trackUrl;
            }

            public String getReferer() {
                return referer;
            }

            public void setReferer(String referer) {
                this.referer = referer;
            }

            public String getAdSource() {
                return adSource;
            }

            public void setAdSource(String adSource) {
                this.adSource = adSource;
            }

            public String getDeep_link_url() {
                return deep_link_url;
            }

            public void setDeep_link_url(String deep_link_url) {
                this.deep_link_url = deep_link_url;
            }

            public String getAppDeepLink() {
                return appDeepLink;
            }

            public void setAppDeepLink(String appDeepLink) {
                this.appDeepLink = appDeepLink;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getPrograss() {
                return prograss;
            }

            public void setPrograss(int prograss) {
                this.prograss = prograss;
            }

            public List<String> getImgPath() {
                return imgPath;
            }

            public void setImgPath(List<String> imgPath) {
                this.imgPath = imgPath;
            }

            public String getShareName() {
                return shareName;
            }

            public void setShareName(String shareName) {
                this.shareName = shareName;
            }

            public boolean isSelf() {
                return self;
            }

            public void setSelf(boolean self) {
                this.self = self;
            }

            public boolean isClicked() {
                return clicked;
            }

            public void setClicked(boolean clicked) {
                this.clicked = clicked;
            }

            public boolean isTracked() {
                return tracked;
            }

            public void setTracked(boolean tracked) {
                this.tracked = tracked;
            }

            /**
             * The list layout: 2 for an ad (type 2, or 3 for a third-party ad), 0 for any post.
             */
            @Override
            public int getItemType() {
                // Type 2 gives 2 and type 3 gives 2, so both ad kinds share one layout. Type 1
                // gives 0, and so do the unset default 0 and any other value such as 4 or -1. The
                // result reads type on every call, so a later setType changes the layout reported.
                return type == 2 || type == 3 ? 2 : 0;
            }

            /**
             * ImgEntity is Serializable because IndexEntity is: Java serialization of a post walks
             * its img list, and an element that is not serializable would throw
             * NotSerializableException. The same holds for the other three nested types below.
             */
            public static class ImgEntity implements Serializable {

                /**
                 * url and thumb are stored independently, and nothing falls back from one to the
                 * other when one is null.
                 */
                private String url;
                private String thumb;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }
            }

            public static class TagsEntity implements Serializable {

                /**
                 * tid is a boxed Integer, so it can be null. Assigning getTid() to an int unboxes
                 * it and throws NullPointerException on null.
                 */
                private Integer tid;
                private String tname;

                public Integer getTid() {
                    return tid;
                }

                public void setTid(Integer tid) {
                    this.tid = tid;
                }

                public String getTname() {
                    return tname;
                }

                public void setTname(String tname) {
                    this.tname = tname;
                }
            }

            public static class LikeListEntity implements Serializable {

                /**
                 * uid names a user in the like list. The list holds as many entries as were set,
                 * with no check for the same uid appearing twice.
                 */
                private int uid;
                private String avatar;

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }

            public static class CommentListEntity implements Serializable {

                /**
                 * A comment carries only its text and the commenter's name, with no id, so two
                 * comments with equal text and name cannot be told apart by their fields.
                 */
                private String content;
                private String uname;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getUname() {
                    return uname;
                }

                public void setUname(String uname) {
                    this.uname = uname;
                }
            }
        }
    }
}
