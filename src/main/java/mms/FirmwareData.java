package mms;

/** A firmware file as downloaded. */
public class FirmwareData {
    public final byte[] bytes;

    public FirmwareData(byte[] bytes) {
        this.bytes = bytes;
    }
}
