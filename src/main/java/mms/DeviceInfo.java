package mms;

public class DeviceInfo {
    public static class Builder {
    }
}
