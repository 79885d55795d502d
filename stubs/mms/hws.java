/*
 * Stand-in for RxAndroid 1's rx.android.schedulers.AndroidSchedulers under its short name:
 * a() = mainThread() (hands on to rxandroid 1.2.1).
 */
package mms;

import rx.Scheduler;

public final class hws {
    private hws() {
    }

    public static Scheduler a() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }
}
