package com.torsazo.wenwen.core.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each triggered event to the handlers registered for its id, on the main thread.
 */
public class EventCenter {
    private static final Map<String, List<EventHandler>> handlers = new HashMap<String, List<EventHandler>>();

    public static synchronized void registerEvent(Event event, EventHandler handler) {
        List<EventHandler> list = handlers.get(event.id);
        if (list == null) {
            list = new ArrayList<EventHandler>();
            handlers.put(event.id, list);
        }
        list.add(handler);
    }

    public static synchronized void unregisterEvent(Event event, EventHandler handler) {
        List<EventHandler> list = handlers.get(event.id);
        if (list != null) {
            list.remove(handler);
        }
    }

    public static void registerEvent(String eventId, Object target, String methodName) {
        registerEvent(new Event(eventId), new EventHandler(target, methodName));
    }

    public static void triggerEvent(Event event, final EventParam param) {
        final List<EventHandler> list;
        synchronized (EventCenter.class) {
            List<EventHandler> registered = handlers.get(event.id);
            if (registered == null) {
                return;
            }
            list = new ArrayList<EventHandler>(registered);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : list) {
                    handler.handle(param);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
