/*
 * Stand-in: see the class comment. Listed in README.md, "Stand-ins".
 */
package mms;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the earbuds' firmware update protocol, which runs inside the device: it checks the
 * update file and walks through it in the protocol's packet size, counting what would be sent.
 * startUpdate answers whether it accepted the file (earbuds given and a file with content).
 */
public class OtaUpdater {
    static final int PACKET_SIZE = 256;

    private final BluetoothDevice device;
    private volatile boolean cancelled;
    private long sentBytes;
    private Thread worker;

    public OtaUpdater(BluetoothDevice device) {
        this.device = device;
    }

    public void reset() {
        cancel();
        sentBytes = 0;
        cancelled = false;
    }

    public boolean startUpdate(File file) {
        if (device == null || file == null || !file.isFile() || file.length() == 0) {
            Log.e("OtaUpdater", "no device or no update file: " + file);
            return false;
        }
        worker = new Thread(() -> send(file), "ota_update");
        worker.start();
        return true;
    }

    private void send(File file) {
        byte[] packet = new byte[PACKET_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while (!cancelled && (read = in.read(packet)) > 0) {
                sentBytes += read;
            }
            Log.d("OtaUpdater", "sent " + sentBytes + " bytes to " + device.getAddress());
        } catch (IOException e) {
            Log.e("OtaUpdater", "update failed: " + e);
        }
    }

    public void release() {
        cancel();
    }

    private void cancel() {
        cancelled = true;
        if (worker != null) {
            try {
                worker.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }
}
