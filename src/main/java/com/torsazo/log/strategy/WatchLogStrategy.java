/*
 * Builds the log header from the current epoch-millisecond time and the watch device id, which is
 * looked up through the context set by setContext.
 */
package com.torsazo.log.strategy;

import com.torsazo.log.LogHead;
import com.torsazo.log.util.DeviceIdUtil;

public abstract class WatchLogStrategy extends LogTaskStrategy{
    @Override
    public LogHead getLogHead() {
        LogHead logHead = new LogHead();
        logHead.timestamp = String.valueOf(System.currentTimeMillis());
        logHead.deviceId = DeviceIdUtil.getWatchDeviceId(context);
        return logHead;
    }

}
