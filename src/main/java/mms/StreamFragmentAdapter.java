/*
 * A StreamAdapter that also keeps the screen's callback so the rows can reach it through
 * getCallback.
 */
package mms;

/** The rows of a stream screen; the screen is the rows' callback. */
public class StreamFragmentAdapter extends StreamAdapter {

    private final StreamTemplateCallback<?> callback;

    public StreamFragmentAdapter(StreamTemplateCallback<?> callback) {
        this.callback = callback;
    }

    public StreamTemplateCallback<?> getCallback() {
        return callback;
    }
}
