package mms;

/** The devices of one brand (see {@link DeviceAdapter}). */
public abstract class DeviceListAdapter extends DeviceAdapter {
}
