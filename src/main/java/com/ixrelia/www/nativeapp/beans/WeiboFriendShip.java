/*
 * Holds one page of a friend list as plain fields with getters and setters and no logic: the users
 * on the page and the cursor for the next one.
 */
package com.ixrelia.www.nativeapp.beans;

import java.util.List;

/**
 * Page of a social-platform friend list; next_cursor 0 means no more pages.
 */
public class WeiboFriendShip {

    /**
     * users stays null until set, so iterating an unset page without a null check throws, while an
     * empty page does not.
     */
    private List<UsersBean> users;
    private int next_cursor;

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(int next_cursor) {
        this.next_cursor = next_cursor;
    }

    public static class UsersBean {

        /**
         * id is a long, unlike the int cursor, so ids past the int range fit.
         */
        private long id;
        private String name;
        private String avatar_hd;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar_hd() {
            return avatar_hd;
        }

        public void setAvatar_hd(String avatar_hd) {
            this.avatar_hd = avatar_hd;
        }
    }
}
