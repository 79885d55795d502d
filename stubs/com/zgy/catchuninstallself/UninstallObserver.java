// Stand-in for a native library (not served by any registry) that forks a watcher process which
// opens a web page when the app is uninstalled. No such process can run here: startWork only
// records what it was given.
package com.zgy.catchuninstallself;

public class UninstallObserver {

    private static String watchedPath;
    private static String url;

    public static void startWork(String path, String uninstallUrl, int sdkVersion) {
        watchedPath = path;
        url = uninstallUrl;
    }
}
