/*
 * Carries a weather warning card as public fields: the source string and a list of warnings, each
 * with its text and icon URLs.
 */
package mms;

import java.util.List;

/** The stream card of weather warnings: where they come from and each warning with its icons. */
public class WeatherAlertCard extends Card {
    public String source;
    public List<Content> contents;

    public static class Content implements java.io.Serializable {
        public String text;
        public List<Icon> icons;
    }

    public static class Icon implements java.io.Serializable {
        public String url;
    }
}
