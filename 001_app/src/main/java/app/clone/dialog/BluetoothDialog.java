/*
 * Edits the clone's Bluetooth start state and restore-on-exit flag through a plain holder. The
 * constructor copies both in, the bound layout changes them, and OK writes both back together.
 */
package app.clone.dialog;

import app.ui.binding.RadioGroupBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

/**
 * Bluetooth on, off or unchanged (null) when the clone starts, and whether the previous state is
 * restored on exit. Both are edited on copies and written back only on OK.
 */
public class BluetoothDialog extends AlertDialog.Builder {

    public final BluetoothState state = new BluetoothState();

    public BluetoothDialog(Context context, CloneSettings settings) {
        super(context);

        state.bluetoothState = settings.bluetoothState;
        state.restoreOnExit = settings.restoreBluetoothStateOnExit;

        RadioGroupBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.bluetooth_controls_dialog, null, false);
        binding.setModel(state);

        setTitle(R.string.bluetooth_option_title);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        // Both values are written in the one handler, so on Cancel neither changes and the saved
        // pair stays consistent.
        setPositiveButton(android.R.string.ok, (d, v) -> {
            settings.bluetoothState = state.bluetoothState;
            settings.restoreBluetoothStateOnExit = state.restoreOnExit;
        });
    }

    public static class BluetoothState {

        /**
         * Three states in one boxed Boolean; it is copied back as a Boolean, so null survives the
         * round trip.
         */
        public Boolean bluetoothState;

        public boolean restoreOnExit;

        /**
         * These setters act only when passed true, so only the option being turned on changes
         * bluetoothState.
         */
        public void enableBluetooth(boolean b) {
            if (b) {
                bluetoothState = true;
            }
        }

        public void disableBluetooth(boolean b) {
            if (b) {
                bluetoothState = false;
            }
        }

        /**
         * Example: choosing unchanged after on fires enableBluetooth(false), which is ignored, and
         * resetBluetooth(true), which sets null; either call order ends the same.
         */
        public void resetBluetooth(boolean b) {
            if (b) {
                bluetoothState = null;
            }
        }

    }
}
