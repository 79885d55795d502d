/*
 * Picks a drawable from a numeric device type and fades the whole view while disconnected. A
 * second path sets the picture by looking up a drawable resource by name at run time, and
 * setDeviceState is the same call as setConnectionState.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torsazo.baiding.R;

/**
 * The picture of a speaker model, drawn faded while the speaker is not connected.
 */
public class TichomeImageView extends ImageView {

    public TichomeImageView(Context context) {
        super(context);
    }

    public TichomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TichomeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the speaker of this type (3 Tichome, 6 Tichome Mini, 7 TicKasa Nano, 8 TicKasa Fox),
     * full while connected and faded while not.
     */
    public void setConnectionState(boolean connected, int deviceType) {
        // Types 6, 7 and 8 have their own drawables. Every other value, including unknown ones,
        // gets the default device picture.
        switch (deviceType) {
            case 6:
                setImageResource(R.drawable.ic_tichome_mini);
                break;
            case 7:
                setImageResource(R.drawable.ic_tichome_nano);
                break;
            case 8:
                setImageResource(R.drawable.ic_tichome_device_fox);
                break;
            default:
                setImageResource(R.drawable.ic_tic_home_device);
                break;
        }
        // Alpha applies to the whole view, so a disconnected device shows at 40% opacity whatever
        // picture is shown.
        setAlpha(connected ? 1f : 0.4f);
    }

    /**
     * Shows the drawable of this name (e.g. ic_tichome_online); an unknown name leaves the picture.
     */
    public void setTichomeBaseResName(String baseName) {
        // getIdentifier returns 0 when the app package has no drawable of that name; the check
        // below then keeps the current picture.
        int id = getResources().getIdentifier(baseName, "drawable", getContext().getPackageName());
        if (id != 0) {
            setImageResource(id);
        }
    }

    public void setDeviceState(boolean connected, int deviceType) {
        setConnectionState(connected, deviceType);
    }
}
