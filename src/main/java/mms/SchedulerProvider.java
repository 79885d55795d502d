/*
 * One shared instance hands out two Rx schedulers under many alias names. Every I/O alias
 * delegates to io() and every main-thread alias to mainThread(), so a subclass that overrides
 * those two changes all of its aliases.
 */
package mms;

import rx.Scheduler;

/**
 * The app's two Rx threads under every name its screens ask for: the I/O pool (io, background,
 * subscribeScheduler ...) that API calls run on, and the main thread (mainThread, ui, main,
 * observeScheduler ...) that results are delivered on.
 */
public class SchedulerProvider {
    /**
     * getInstance always returns this base-class instance.
     */
    private static final SchedulerProvider INSTANCE = new SchedulerProvider();

    /**
     * Protected, so the class can be subclassed but not created from outside the package or
     * subclasses.
     */
    protected SchedulerProvider() {
    }

    public static SchedulerProvider getInstance() {
        return INSTANCE;
    }

    public Scheduler io() {
        // Rx's cached pool that grows as needed, suited to blocking calls.
        return rx.schedulers.Schedulers.io();
    }

    public Scheduler ioScheduler() {
        return io();
    }

    public Scheduler background() {
        return io();
    }

    public Scheduler backgroundScheduler() {
        return io();
    }

    public Scheduler subscribeScheduler() {
        return io();
    }

    public Scheduler mainThread() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }

    public Scheduler main() {
        return mainThread();
    }

    public Scheduler getMain() {
        return mainThread();
    }

    public Scheduler ui() {
        return mainThread();
    }

    public Scheduler uiScheduler() {
        return mainThread();
    }

    public Scheduler mainScheduler() {
        return mainThread();
    }

    public Scheduler observeScheduler() {
        return mainThread();
    }
}
