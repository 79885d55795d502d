/*
 * Stand-in for butterknife.internal.Utils under a short name: a = findRequiredView (given a
 * class: findOptionalViewAsType),
 * b = findRequiredViewAsType, c = castView, handed on to Butter Knife's own Utils.
 */
package mms;

import android.view.View;

import butterknife.internal.Utils;

public final class ba {
    private ba() {
    }

    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    /** The view of that id as cls, or null when the layout has none (findOptionalViewAsType). */
    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }

    public static <T> T b(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T c(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
