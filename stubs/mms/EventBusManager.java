/*
 * Stand-in for org.greenrobot.eventbus.EventBus under the name EventBusManager: getInstance() gives
 * the one bus every name shares (see mms.EventBus).
 */
package mms;

public class EventBusManager extends EventBus {
    private EventBusManager() {
    }
}
