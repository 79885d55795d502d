/*
 * Stand-in for org.greenrobot.eventbus.EventBus under the name EventBusHelper: getInstance() gives
 * the one bus every name shares (see mms.EventBus).
 */
package mms;

public class EventBusHelper extends EventBus {
    private EventBusHelper() {
    }
}
