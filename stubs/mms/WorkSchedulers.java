/*
 * Stand-in for RxJava 1's rx.schedulers.Schedulers under another name: io().
 */
package mms;

import rx.Scheduler;

public final class WorkSchedulers {
    private WorkSchedulers() {
    }

    public static Scheduler io() {
        return rx.schedulers.Schedulers.io();
    }
}
