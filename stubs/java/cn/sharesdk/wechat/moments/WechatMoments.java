/*
 * Stand-in for the share/sign-in SDK's WechatMoments platform, written for this app: a Platform named NAME
 * (see cn.sharesdk.framework.Platform for what it does locally).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
