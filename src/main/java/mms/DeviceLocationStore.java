package mms;

/** Where the earbuds were last seen: the location kept by {@link LocationStore}. */
public class DeviceLocationStore extends LocationStore {
}
