/*
 * Reuses the assistant app's switch for the band pages; the two constructors cover creation in
 * code and inflation from XML layouts.
 */
package com.torsazo.ticwear.wristband.ui.view.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

/** The band pages' on/off switch: the app's switch. */
public class SwitchButton extends com.torsazo.assistant.ui.widget.switchbutton.SwitchButton {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
