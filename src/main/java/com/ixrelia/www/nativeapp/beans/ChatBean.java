/*
 * Plain holder for one chat page: _Response wraps a list of messages. Each message carries its
 * data and, through MultiItemEntity, also tells a multi-type list adapter which row layout to use.
 * The image fields go with contentType 1, and the fields set only on this device sit alongside the
 * ones read from the server.
 */
package com.ixrelia.www.nativeapp.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Page of the system chat thread. sender is 0 for the system and 1 for me; contentType is 0 for
 * text and 1 for an image. imgInfos and error are only set on messages sent from this device.
 */
public class ChatBean {

    private ResponseBean _Response;

    public ResponseBean get_Response() {
        return _Response;
    }

    public void set_Response(ResponseBean _Response) {
        this._Response = _Response;
    }

    public static class ResponseBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Implements MultiItemEntity, so a multi-type adapter asks each item for its layout
         * through getItemType.
         */
        public static class ListBean implements MultiItemEntity {

            private int sender;
            private int uid;
            private int contentType;
            private String content;
            private String imgUrl;
            /**
             * Image width and height are ints, so they are 0 when the reply leaves them out.
             */
            private int imgW;
            private int imgH;
            /**
             * Reuses the image info type of CommunityUploadPicResult rather than a chat-specific
             * one.
             */
            private List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgInfos;
            private String avatar;
            private long time;
            /**
             * A primitive that defaults to false, so a message parsed from the server never shows
             * as failed.
             */
            private boolean error;

            public int getSender() {
                return sender;
            }

            public void setSender(int sender) {
                this.sender = sender;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getContentType() {
                return contentType;
            }

            public void setContentType(int contentType) {
                this.contentType = contentType;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getImgW() {
                return imgW;
            }

            public void setImgW(int imgW) {
                this.imgW = imgW;
            }

            public int getImgH() {
                return imgH;
            }

            public void setImgH(int imgH) {
                this.imgH = imgH;
            }

            public List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> getImgInfos() {
                return imgInfos;
            }

            public void setImgInfos(List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgInfos) {
                this.imgInfos = imgInfos;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public boolean isError() {
                return error;
            }

            public void setError(boolean error) {
                this.error = error;
            }

            /**
             * The list layout: 0 for a system message, 1 for mine, as sender says.
             */
            @Override
            public int getItemType() {
                // Returning sender as is ties the adapter's view types to its values: a sender of
                // 1 gets the layout registered for type 1. A new sender value needs its own layout
                // registered, and changing what sender means also changes the layout.
                return sender;
            }
        }
    }
}
