/*
 * A text view whose text is looked up by a base resource name through a device-type policy instead
 * of being set directly. With XML attributes, init reads the device type and base name, builds a
 * DeviceTypeViewPolicy and resolves the text at once; a later device-type change re-resolves the
 * same name. Without attributes no policy exists, so lookups use TichomeViewPolicy.getDefaultText
 * until one is supplied.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import mms.DeviceTypeHelper;
import mms.DeviceTypeViewPolicy;
import mms.TichomeViewPolicy;
import mms.WidgetResources;

public class TichomeTextView extends AppCompatTextView {
    private Context context;

    String baseResName;
    /**
     * Used as is when the view is built without attributes; init overwrites it otherwise.
     */
    int deviceType = 3;

    TichomeViewPolicy viewPolicy;

    public TichomeTextView(Context context) {
        super(context);
        init(context, null);
    }

    public TichomeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TichomeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray mar = context.obtainStyledAttributes(attrs, WidgetResources.styleable.Tichome_View);
            // The helper's value wins; only a result of 0 falls back to the XML attribute, which
            // itself defaults to 3.
            deviceType = DeviceTypeHelper.getDeviceType(context);
            if (deviceType == 0) {
                deviceType = mar.getInt(1, 3);
            }
            baseResName = mar.getString(0);
            mar.recycle();
            viewPolicy = new DeviceTypeViewPolicy(context, deviceType);
            if (baseResName != null) {
                setTichomeBaseResName(baseResName);
            }
        }
    }

    public final void setTichomeBaseResName(String res) {
        baseResName = res;
        if (viewPolicy == null) {
            setText(TichomeViewPolicy.getDefaultText(context, res));
        } else {
            setText(viewPolicy.getText(res));
        }
    }

    public void setTichomeDeviceType(int type) {
        // Passing the current type does nothing, so the text is not looked up again.
        if (type != deviceType) {
            deviceType = type;
            if (viewPolicy != null) {
                viewPolicy.setDeviceType(type);
            }
            if (baseResName != null) {
                setTichomeBaseResName(baseResName);
            }
        }
    }

    /**
     * Does not refresh the shown text; a later setTichomeBaseResName or device-type change applies
     * the new policy.
     */
    public void setTichomeViewPolicy(TichomeViewPolicy policy) {
        viewPolicy = policy;
    }
}
