package mms;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The community screens register and post on greenrobot's default bus (StreamFragment listens,
 * ProfileActivity and NavigationActivity post), each handler marked with its @Subscribe.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    public static class ManyListener {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onText(String event) {
            events.add(event);
        }

        @Subscribe
        public void onNumber(Integer event) {
            events.add(event);
        }

        @Subscribe
        public void onLong(Long event) {
            events.add(event);
        }
    }

    public static class TextListener {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onText(String event) {
            events.add(event);
        }
    }

    public static class QuietListener {
        public void onText(String event) {
        }
    }

    @Test
    public void eventsPostedOnTheDefaultBusReachSubscribedMethodsUntilUnregistered() {
        ManyListener many = new ManyListener();
        TextListener text = new TextListener();
        EventBus.getDefault().register(many);
        EventBus.getDefault().register(text);

        EventBus.getDefault().post("refresh");
        EventBus.getDefault().post(7);
        EventBus.getDefault().post(8L);
        EventBus.getDefault().unregister(many);
        EventBus.getDefault().unregister(text);
        EventBus.getDefault().post("after unregister");

        assertEquals(Arrays.<Object>asList("refresh", 7, 8L), many.events);
        assertEquals(Arrays.<Object>asList("refresh"), text.events);
    }

    @Test(expected = EventBusException.class)
    public void registeringAnObjectWithoutSubscribedMethodsFails() {
        EventBus.getDefault().register(new QuietListener());
    }
}
