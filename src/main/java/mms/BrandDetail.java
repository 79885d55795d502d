/*
 * Holds a brand page's data as public fields: the skill text, the voice command lines, and
 * supported devices grouped by type.
 */
package mms;

import java.util.List;

/** A smart-home brand's page: what its skill does, sample voice commands and supported devices. */
public class BrandDetail {
    public String skill;
    public List<String> voiceCommands;
    public List<BrandSupportItem> supportDevice;

    /** A kind of device (type) and the brand's devices of that kind. */
    public static class BrandSupportItem {
        public String type;
        public List<String> device;
    }
}
