/*
 * Stand-in for the share/sign-in SDK's QQ platform, written for this app: a Platform named NAME
 * (see cn.sharesdk.framework.Platform for what it does locally).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
