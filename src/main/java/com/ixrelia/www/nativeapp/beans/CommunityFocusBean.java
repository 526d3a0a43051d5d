/*
 * Plain holder for the community banner reply: _Response holds a list, and each ListEntity is one
 * banner. A banner holds what it shows (title, imageUrl), where a tap leads (url and the deep link
 * fields), its share data and its ad tracking lists. Unlike the home banner FocusesEntity, every
 * field here has a setter, and no table stores it.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Community banner items. clicked and tracked are set on the device only.
 */
public class CommunityFocusBean {

    private ResponseEntity _Response;

    public ResponseEntity get_Response() {
        return _Response;
    }

    public void set_Response(ResponseEntity _Response) {
        this._Response = _Response;
    }

    public static class ResponseEntity {

        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity {

            /**
             * A primitive int, so every item has an id, 0 when the reply leaves it out.
             */
            private int id;
            private String type;
            private String title;
            private String imageUrl;
            private String url;
            private String share;
            /**
             * other is kept as a raw string; nothing here breaks it down further.
             */
            private String other;
            /**
             * clickUrl and trackUrl are lists, so one banner can carry several of each.
             */
            private List<String> clickUrl;
            private List<String> trackUrl;
            private String referer;
            /**
             * Named deep_link_url here but deep_link in FocusesEntity, so code that reads this
             * field by name can't serve both banner types.
             */
            private String deep_link_url;
            private String appDeepLink;
            /**
             * Both flags are primitives and start false on every parsed item; they change only
             * when code on the device sets them, and a fresh parse starts them at false again.
             */
            private boolean clicked;
            private boolean tracked;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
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

            public String getOther() {
                return other;
            }

            public void setOther(String other) {
                this.other = other;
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
        }
    }
}
