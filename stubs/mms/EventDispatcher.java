/*
 * Stand-in for org.greenrobot.eventbus.EventBus under the name EventDispatcher: a() is the shared
 * bus (see mms.EventBus) and c(event) posts.
 */
package mms;

public final class EventDispatcher extends EventBus {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher a() {
        return INSTANCE;
    }

    public void c(Object event) {
        post(event);
    }
}
