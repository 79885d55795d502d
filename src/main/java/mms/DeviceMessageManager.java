package mms;

public class DeviceMessageManager {
    public interface MessageListener {
    }
}
