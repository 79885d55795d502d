/*
 * Turns an assistant id into its spoken name by passing it, with the context, to
 * TextFormatter.format.
 */
package mms;

import android.content.Context;

/** The assistant's name as spoken: its hotword's words (see {@link TextFormatter}). */
public final class AssistantNames {

    private AssistantNames() {
    }

    public static String getName(Context context, String assistant) {
        return TextFormatter.format(context, assistant);
    }
}
