package com.ixrelia.www.nativeapp.beans;

/**
 * Reply of creating a post; only its response part is parsed.
 */
public class PostResultBean {

    public static class ResponseEntity {

        private CommunityListBean.ResponseEntity.IndexEntity info;

        public CommunityListBean.ResponseEntity.IndexEntity getInfo() {
            return info;
        }

        public void setInfo(CommunityListBean.ResponseEntity.IndexEntity info) {
            this.info = info;
        }
    }
}
