package mms;

import com.torsazo.assistant.data.network.model.DeviceListItem;

import java.util.List;

/** The smart-home devices bound to the account (of one brand, or all). */
public class DeviceListResult {
    public String status;
    public String errorMsg;
    public List<DeviceListItem> devices;

    public boolean isSuccess() {
        return "success".equals(status);
    }

    public List<DeviceListItem> getDeviceList() {
        return devices;
    }

    public List<DeviceListItem> getDevices() {
        return devices;
    }
}
