package mms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The community screens register under one name of the bus and post under another (StreamFragment
 * listens through EventBusManager with @Subscribe, ProfileActivity posts through EventDispatcher,
 * NavigationActivity through AppEventBus, TopicFragment through EventBus with the real @Subscribe).
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    public static class AliasListener {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onText(String event) {
            events.add(event);
        }

        @org.greenrobot.eventbus.Subscribe
        public void onNumber(Integer event) {
            events.add(event);
        }

        @EventSubscriber
        public void onLong(Long event) {
            events.add(event);
        }
    }

    public static class RealListener {
        final List<Object> events = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onText(String event) {
            events.add(event);
        }
    }

    @Test
    public void eventsPostedUnderAnyNameReachMethodsMarkedWithAnyAlias() {
        AliasListener aliases = new AliasListener();
        RealListener real = new RealListener();
        EventBusManager.getInstance().register(aliases);
        EventBus.getInstance().register(real);

        AppEventBus.getInstance().post("refresh");
        EventDispatcher.a().c(7);
        EventBusHelper.getInstance().post(8L);
        EventBus.getInstance().unregister(aliases);
        EventBus.getInstance().unregister(real);
        AppEventBus.getInstance().post("after unregister");

        assertEquals(Arrays.<Object>asList("refresh", 7, 8L), aliases.events);
        assertEquals(Arrays.<Object>asList("refresh"), real.events);
    }
}
