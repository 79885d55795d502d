/*
 * A mutable holder with public fields and no logic. A new entry starts with status, retryCount and
 * reconnectState at 0 and its references null.
 */
package mms;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.tichome.media.MediaSessionInfo;

/**
 * One speaker on the speaker page: its info, what it last reported playing, its connection status
 * (2 connected, 1 disconnected, Integer.MAX_VALUE after a channel error) and the state of its
 * reconnect loop (0 idle, 1 retrying, 2 gave up).
 */
public class DeviceEntry {
    public DeviceInfo info;
    public MediaSessionInfo sessionInfo;
    public int status;
    public int retryCount;
    public int reconnectState;
    public Runnable reconnectTask;
}
