/*
 * Re-exports the app's styleable attribute arrays under two nested class names, styleable and
 * Styleable, so views can read them from either.
 */
package mms;

import com.torsazo.baiding.R;

/**
 * The widget module's styleables, under the two names its views read them by.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class styleable {
        /**
         * Each field is the same array instance as the R field, not a copy.
         */
        public static final int[] ArticleTextView = R.styleable.ArticleTextView;
        public static final int[] BallLoadingView = R.styleable.BallLoadingView;
        public static final int[] BallPulseLoadingView = R.styleable.BallPulseLoadingView;
    }

    public static final class Styleable {
        public static final int[] ExpandStaticLayoutTextView = R.styleable.ExpandStaticLayoutTextView;
        public static final int[] ExpandTextView = R.styleable.ExpandTextView;
    }
}
