/*
 * Stand-in for Bugly's description of a pending upgrade (see Beta): its version name.
 */
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String versionName;
}
