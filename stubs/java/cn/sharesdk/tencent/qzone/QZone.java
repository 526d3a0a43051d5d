/*
 * Stand-in for the share/sign-in SDK's QZone platform, written for this app: a Platform named NAME
 * (see cn.sharesdk.framework.Platform for what it does locally).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
