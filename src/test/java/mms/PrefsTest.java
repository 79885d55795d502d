/*
 * Reads and writes stored flags and settings through PermissionStore, HotwordPrefs, TtsSettings,
 * TtsManager, DeviceCache, DeviceUtils and TextFormatter. Robolectric starts each test with a
 * fresh application and empty preferences, so defaults can be asserted before anything is written.
 * Each test then checks that a write is read back, sometimes through a different class than the
 * one that wrote it.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stored settings and flags keep what was set. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void permissionAndPushFlagsAreKept() {
        // Both flags default to true until written.
        assertTrue(PermissionStore.isFirstSceneLoad());
        PermissionStore.setFirstSceneLoad(false);
        assertFalse(PermissionStore.isFirstSceneLoad());
        assertTrue(PermissionStore.isIntelligentPushEnabled());
        assertTrue(PermissionStore.isWeatherPushEnabled());
        PermissionStore.setIntelligentPushEnabled(false);
        assertFalse(PermissionStore.isIntelligentPushEnabled());
        // The two push switches are stored apart.
        assertTrue(PermissionStore.isWeatherPushEnabled());
        PermissionStore.setWeatherPushEnabled(false);
        assertFalse(PermissionStore.isWeatherPushEnabled());
    }

    @Test
    public void hotwordAndSpeechSettingsShareOneStore() {
        assertTrue(HotwordPrefs.isHotwordEnabled());
        // Toggling flips the stored flag: on by default, off after one toggle.
        HotwordPrefs.toggleHotwordEnabled();
        assertFalse(HotwordPrefs.isHotwordEnabled());
        // Saving a hotword turns detection back on, and TtsSettings reads the same word, so the
        // two classes share one store.
        HotwordPrefs.save("nihaowenwen");
        assertTrue(HotwordPrefs.isHotwordEnabled());
        assertEquals("nihaowenwen", TtsSettings.getHotword());

        assertTrue(TtsSettings.isEnabled());
        // toggle returns the new state, false after switching off the default true.
        assertFalse(TtsSettings.toggle());
        // TtsManager's setter writes the same setting TtsSettings reads.
        TtsManager.getInstance().setTtsEnabled(true);
        assertTrue(TtsSettings.isEnabled());
    }

    @Test
    public void cachedSpeakersComeBackWithTheirModels() {
        // Raw maps keyed by field name, grouped under a device tag, as DeviceCache.save takes
        // them.
        java.util.Map<String, java.util.List<?>> byTag = new java.util.HashMap<>();
        java.util.Map<String, Object> speaker = new java.util.HashMap<>();
        speaker.put("deviceId", "d1");
        speaker.put("deviceName", "Kitchen");
        speaker.put("model", "Mini 2");
        speaker.put("deviceType", 6);
        byTag.put("tichome", java.util.Collections.singletonList(speaker));
        byTag.put("ticmirror", java.util.Collections.singletonList(java.util.Collections.singletonMap("deviceId", "m1")));
        DeviceCache.save(byTag);

        java.util.List<com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo> devices = DeviceCache.getDevices();
        // Only the "tichome" group comes back from getDevices; the entry under "ticmirror" is left
        // out of the list.
        assertEquals(1, devices.size());
        assertEquals("Kitchen", devices.get(0).deviceName);
        assertTrue(DeviceUtils.hasBattery(devices.get(0)));
        assertEquals("Mini 2", DeviceUtils.getModelName("d1"));
        // getModelName finds d1's model in the cache, while m1, stored without a model, gives
        // "Unknown".
        assertEquals("Unknown", DeviceUtils.getModelName("m1"));
    }

    @Test
    public void hotwordIdsShowTheirWords() {
        // A known hotword id turns into its words, and an unknown one comes back unchanged. A
        // TtsParam shows its two values joined by a middle dot.
        assertEquals("Hi Xiaowen", TextFormatter.format(org.robolectric.RuntimeEnvironment.getApplication(), "hixiaowen"));
        assertEquals("A1B2", TextFormatter.format(org.robolectric.RuntimeEnvironment.getApplication(), "A1B2"));
        assertEquals("soft · xiaoyan", TextFormatter.format(org.robolectric.RuntimeEnvironment.getApplication(),
                new com.torsazo.tichome.device.TtsParam("soft", "xiaoyan")));
    }
}
