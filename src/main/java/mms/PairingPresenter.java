/*
 * Drives bonding attempts for one fixed device. subscribe registers a receiver for bond-state
 * changes. startPairing succeeds at once for a bonded device; otherwise it asks the system to
 * bond, and the receiver reports the outcome. finish lets only the first outcome of each attempt
 * reach the screen. For a bond that is not immediate, subscribe must come before startPairing, or
 * the broadcast result is missed.
 */
package mms;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Bonds the earbuds: bonded earbuds succeed at once, otherwise the system's bond state decides.
 * A bond that falls back from bonding to none, or that can't be started, fails.
 */
public class PairingPresenter implements PairingContract.Presenter {
    private final Context context;
    private final PairingContract.Screen screen;
    private final BluetoothDevice device;
    private boolean subscribed;
    /**
     * Set by the first reported outcome and cleared by startPairing, so late or repeated
     * broadcasts are dropped.
     */
    private boolean finished;

    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice changed = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bond changes of other devices are ignored.
            if (!device.equals(changed)) {
                return;
            }
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
            if (state == BluetoothDevice.BOND_BONDED) {
                finish(true);
            } else if (state == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDING) {
                finish(false);
            }
        }
    };

    public PairingPresenter(Context context, PairingContract.Screen screen, BluetoothDevice device) {
        this.context = context;
        this.screen = screen;
        this.device = device;
    }

    @Override
    public void subscribe() {
        if (!subscribed) {
            context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            subscribed = true;
        }
    }

    @Override
    public void startPairing() {
        finished = false;
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            finish(true);
        } else if (!device.createBond()) {
            finish(false);
        }
    }

    private void finish(boolean success) {
        if (finished) {
            return;
        }
        finished = true;
        if (success) {
            screen.onPairSuccess();
        } else {
            screen.onPairFailed();
        }
    }

    /** A bond under way goes on in the system; its result is still reported when it comes. */
    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        // Guarded because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (subscribed) {
            context.unregisterReceiver(bondReceiver);
            subscribed = false;
        }
    }
}
