/*
 * Checks DeviceMessageManager's delivery by path in a plain JUnit test, with no Robolectric runner
 * needed.
 */
package mms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DeviceMessageManagerTest {
    @Test
    public void messagesReachTheListenersOfTheirPathUntilRemoved() {
        DeviceMessageManager manager = new DeviceMessageManager();
        List<String> received = new ArrayList<>();
        DeviceMessageManager.MessageListener listener =
                (path, data, deviceId) -> received.add(deviceId + ":" + new String(data));
        manager.addMessageListener("/device/basic_info", listener);
        // The same listener is registered for one path through both methods, yet the "on" message
        // yields a single entry, so the pair is not delivered twice.
        manager.addListener("/device/basic_info", listener);

        manager.onMessageReceived("/device/basic_info", "on".getBytes(), "d1");
        // A message on another path reaches no listener.
        manager.onMessageReceived("/device/other", "x".getBytes(), "d1");
        // One removeListener call, given no path, unhooks the listener from the path it was added
        // to, so the "off" message reaches nobody.
        manager.removeListener(listener);
        manager.onMessageReceived("/device/basic_info", "off".getBytes(), "d1");

        assertEquals(1, received.size());
        assertEquals("d1:on", received.get(0));
    }
}
