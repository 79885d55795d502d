/*
 * Stand-in for RxJava 1's rx.schedulers.Schedulers under its short name: c() = io().
 */
package mms;

import rx.Scheduler;

public final class ich {
    private ich() {
    }

    public static Scheduler c() {
        return rx.schedulers.Schedulers.io();
    }
}
