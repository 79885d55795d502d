/*
 * Stand-in for org.greenrobot.eventbus.EventBus under the names the code calls (EventBus,
 * EventBusHelper, EventBusManager, AppEventBus, EventDispatcher): every name hands on to one
 * greenrobot EventBus 3.1.1, the default one, built with an index that also finds the methods
 * marked with the @Subscribe aliases (mms.Subscribe, EventSubscriber) and delivers to them on
 * the posting thread.
 */
package mms;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    static final org.greenrobot.eventbus.EventBus BUS = install();
    private static final EventBus INSTANCE = new EventBus();

    EventBus() {
    }

    private static org.greenrobot.eventbus.EventBus install() {
        try {
            return org.greenrobot.eventbus.EventBus.builder().addIndex(EventBus::subscriberInfo)
                    .installDefaultEventBus();
        } catch (EventBusException alreadyInstalled) {
            return org.greenrobot.eventbus.EventBus.getDefault();
        }
    }

    /**
     * For a class with methods marked by an alias: those, and its methods marked with the real
     * annotation. Null for any other class, which EventBus then searches itself.
     */
    private static SubscriberInfo subscriberInfo(final Class<?> subscriberClass) {
        final List<SubscriberMethod> methods = new ArrayList<>();
        boolean aliased = false;
        for (Method method : subscriberClass.getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Modifier.isPublic(method.getModifiers())) {
                continue;
            }
            org.greenrobot.eventbus.Subscribe real = method.getAnnotation(org.greenrobot.eventbus.Subscribe.class);
            if (real != null) {
                methods.add(new SubscriberMethod(method, params[0], real.threadMode(), real.priority(), real.sticky()));
            } else if (method.isAnnotationPresent(Subscribe.class)
                    || method.isAnnotationPresent(EventSubscriber.class)) {
                methods.add(new SubscriberMethod(method, params[0], ThreadMode.POSTING, 0, false));
                aliased = true;
            }
        }
        if (!aliased) {
            return null;
        }
        return new SubscriberInfo() {
            @Override
            public Class<?> getSubscriberClass() {
                return subscriberClass;
            }

            @Override
            public SubscriberMethod[] getSubscriberMethods() {
                return methods.toArray(new SubscriberMethod[0]);
            }

            @Override
            public SubscriberInfo getSuperSubscriberInfo() {
                return null;
            }

            @Override
            public boolean shouldCheckSuperclass() {
                return true;
            }
        };
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public void post(Object event) {
        BUS.post(event);
    }
}
