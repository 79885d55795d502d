/*
 * Stand-in for RxJava 1's rx.schedulers.Schedulers under the name the app's code calls it:
 * io() and its short name c().
 */
package mms;

import rx.Scheduler;

public final class Schedulers {
    private Schedulers() {
    }

    public static Scheduler io() {
        return rx.schedulers.Schedulers.io();
    }

    public static Scheduler c() {
        return io();
    }
}
