/*
 * Stand-in for RxJava 1's rx.schedulers.Schedulers under another name: io(), and background()
 * for the same I/O pool.
 */
package mms;

import rx.Scheduler;

public final class WorkerSchedulers {
    private WorkerSchedulers() {
    }

    public static Scheduler io() {
        return rx.schedulers.Schedulers.io();
    }

    public static Scheduler background() {
        return io();
    }
}
