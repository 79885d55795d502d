/*
 * Stand-in for org.greenrobot.eventbus.EventBus under its short name: a() is the shared bus (see
 * mms.EventBus), a(subscriber) registers and b(subscriber) unregisters.
 */
package mms;

public final class dxy extends EventBus {
    private static final dxy INSTANCE = new dxy();

    private dxy() {
    }

    public static dxy a() {
        return INSTANCE;
    }

    public void a(Object subscriber) {
        register(subscriber);
    }

    public void b(Object subscriber) {
        unregister(subscriber);
    }
}
