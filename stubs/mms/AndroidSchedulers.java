/*
 * Stand-in for RxAndroid 1's rx.android.schedulers.AndroidSchedulers under the name the app's code
 * calls it: mainThread() and its short name a() (hands on to rxandroid 1.2.1).
 */
package mms;

import rx.Scheduler;

public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }

    public static Scheduler a() {
        return mainThread();
    }
}
