/*
 * Reuses the assistant app's switch in the earbud package; the two constructors serve creation in
 * code and inflation from XML layouts.
 */
package com.torsazo.ticpod.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The on/off switch of the earbud settings: the app's switch. */
public class SwitchButton extends com.torsazo.assistant.ui.widget.switchbutton.SwitchButton {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
