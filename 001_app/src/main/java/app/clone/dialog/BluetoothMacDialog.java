/*
 * Edits the clone's Bluetooth MAC change mode and custom address through observable copies. The
 * constructor loads both, the bound layout changes them, and OK writes both back, so Cancel
 * changes nothing.
 */
package app.clone.dialog;

import app.ui.binding.ChangeBluetoothMacAddressDialogBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.CloneSettings.ChangeMode;
import com.ixletia.appcloner.R;

/**
 * Bluetooth MAC address seen by the clone: unchanged, hidden, random or a custom value. Settings
 * change only on OK.
 */
public class BluetoothMacDialog extends AlertDialog.Builder {

    public final BluetoothMacState state = new BluetoothMacState();

    public BluetoothMacDialog(Context context, CloneSettings settings) {
        super(context);

        state.changeMode.set(settings.changeBluetoothMacAddress);
        state.customMac.set(settings.customBluetoothMacAddress);

        ChangeBluetoothMacAddressDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.change_bluetooth_mac_address_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.dup_0x7f1200e9);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, v) -> {
            settings.changeBluetoothMacAddress = state.changeMode.get();
            // The custom address is saved whatever the mode, so text typed and then abandoned for
            // another mode is still stored.
            settings.customBluetoothMacAddress = state.customMac.get();
        });
    }

    public static class BluetoothMacState {
        public final ObservableField<ChangeMode> changeMode = new ObservableField<>();
        public final ObservableField<String> customMac = new ObservableField<>();

        /**
         * Only the radio being checked sets the mode; the uncheck of the previous one is ignored.
         */
        public void setChangeMode(boolean checked, ChangeMode mode) {
            if (checked) {
                changeMode.set(mode);
            }
        }
    }
}
