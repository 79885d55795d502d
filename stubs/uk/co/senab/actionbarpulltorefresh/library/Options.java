// Replacement for the pull-to-refresh library (this version is not served by any registry): how
// far to pull (a fraction of the layout's height), the header's texts, and its colours as colour
// resource ids.
package uk.co.senab.actionbarpulltorefresh.library;

public class Options {

    float scrollDistance = 0.5f;
    String refreshingText = "";
    String pullText = "";
    String releaseText = "";
    int titleTextColor = android.R.color.black;
    int progressBarColor = android.R.color.darker_gray;
    int headerBackgroundColor = android.R.color.transparent;
    int progressBarStyle;

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {

        private final Options options = new Options();

        public Builder scrollDistance(float fraction) {
            options.scrollDistance = fraction;
            return this;
        }

        public Builder refreshingText(String text) {
            options.refreshingText = text;
            return this;
        }

        public Builder pullText(String text) {
            options.pullText = text;
            return this;
        }

        public Builder releaseText(String text) {
            options.releaseText = text;
            return this;
        }

        public Builder titleTextColor(int colorRes) {
            options.titleTextColor = colorRes;
            return this;
        }

        public Builder progressBarColor(int colorRes) {
            options.progressBarColor = colorRes;
            return this;
        }

        public Builder headerBackgroundColor(int colorRes) {
            options.headerBackgroundColor = colorRes;
            return this;
        }

        /** The progress bar's placement; the header here has one placement only. */
        public Builder progressBarStyle(int style) {
            options.progressBarStyle = style;
            return this;
        }

        public Options build() {
            return options;
        }
    }
}
