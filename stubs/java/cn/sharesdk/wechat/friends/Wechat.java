/*
 * Stand-in for the share/sign-in SDK's Wechat platform, written for this app: a Platform named NAME
 * (see cn.sharesdk.framework.Platform for what it does locally).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
