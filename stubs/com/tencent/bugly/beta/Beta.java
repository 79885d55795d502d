/*
 * Stand-in for the Bugly upgrade service (the served crashreport_upgrade 1.3.5 fails the JVM's
 * bytecode verification here, and the service is not rebuilt): no upgrade is ever pending, and an
 * update check finds none.
 */
package com.tencent.bugly.beta;

public final class Beta {
    private Beta() {
    }

    /** The pending upgrade, or null when there is none. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    /** Asks for an upgrade (by the user, or silently); there is never one. */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
