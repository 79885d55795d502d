/*
 * Stand-in for org.greenrobot.eventbus.EventBus under the name AppEventBus: getInstance() gives the
 * one bus every name shares (see mms.EventBus).
 */
package mms;

public class AppEventBus extends EventBus {
    private AppEventBus() {
    }
}
