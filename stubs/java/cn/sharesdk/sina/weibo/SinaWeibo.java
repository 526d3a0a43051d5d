/*
 * Stand-in for the share/sign-in SDK's SinaWeibo platform, written for this app: a Platform named NAME
 * (see cn.sharesdk.framework.Platform for what it does locally).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
