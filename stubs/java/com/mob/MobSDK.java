/*
 * Stand-in for the share SDK's common base, written for this app: records whether the user accepted
 * the privacy policy; the local share/sign-in stand-in needs nothing more.
 */
package com.mob;

public class MobSDK {

    private static volatile boolean policyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}
