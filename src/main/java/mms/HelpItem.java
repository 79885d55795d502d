/*
 * Read-only holder of one voice-help topic: getters return the stored fields as they are, null
 * when never set, and the examples array itself rather than a copy.
 */
package mms;

/** One topic of the voice help: its name, what it does, an icon and example queries. */
public class HelpItem {
    private String domain;
    private String desc;
    private String icon;
    private String[] examples;

    public String getDomain() {
        return domain;
    }

    public String getIcon() {
        return icon;
    }

    public String[] getExamples() {
        return examples;
    }
}
