/*
 * Stand-in for RxAndroid 2's io.reactivex.android.schedulers.AndroidSchedulers under its short
 * name: a() = mainThread() (hands on to rxandroid 2.1.1).
 */
package mms;

import io.reactivex.Scheduler;

public final class hjt {
    private hjt() {
    }

    public static Scheduler a() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
