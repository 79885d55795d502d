/*
 * Stand-in for RxAndroid 1's rx.android.schedulers.AndroidSchedulers under another name:
 * mainThread() (hands on to rxandroid 1.2.1).
 */
package mms;

import rx.Scheduler;

public final class MainThreadScheduling {
    private MainThreadScheduling() {
    }

    public static Scheduler mainThread() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }
}
