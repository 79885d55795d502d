// Stand-in for the bundled location SDK's uploader (not served by any registry; it sends the
// collected records to the SDK maker's server, which cannot be reached here). It keeps whether
// sending is allowed and sends nothing.
package pcoll;

import putil.ExecutorContext;

public class SendData {

    private volatile boolean allowSendData;

    public SendData(ExecutorContext context) {
    }

    public void setAllowSendData(boolean allow) {
        allowSendData = allow;
    }
}
