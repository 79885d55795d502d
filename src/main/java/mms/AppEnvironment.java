/*
 * Reads the debuggable bit from the ApplicationInfo flags on every call; a clear bit means
 * release.
 */
package mms;

import android.content.pm.ApplicationInfo;

/** Whether the app is a release build (not debuggable). */
public class AppEnvironment {
    public boolean isRelease() {
        return (AppContextProvider.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
