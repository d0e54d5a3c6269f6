/*
 * Edits two flags of the clone settings, disabling USB host-mode and accessory-mode events,
 * through a data-bound layout. The constructor copies both into UsbState, and only the OK handler
 * copies them back, so Cancel leaves the settings unchanged.
 */
package app.clone.dialog;

import app.ui.binding.UsbDialogBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class UsbDialog extends AlertDialog.Builder {

    public final UsbState state = new UsbState();

    public UsbDialog(Context context, CloneSettings settings) {
        super(context);

        state.usbHostEventsDisabled = settings.disableUsbHostModeEvents;
        state.usbAccessoryEventsDisabled = settings.disableUsbAccessoryModeEvents;

        UsbDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.disable_usb_events_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.dup_0x7f1201a2);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, v) -> {
            settings.disableUsbHostModeEvents = state.usbHostEventsDisabled;
            settings.disableUsbAccessoryModeEvents = state.usbAccessoryEventsDisabled;
        });
    }

    /**
     * Plain fields rather than observables; the layout binds to them, and the OK handler reads
     * them when the dialog is confirmed.
     */
    public static class UsbState {
        public boolean usbHostEventsDisabled;
        public boolean usbAccessoryEventsDisabled;
    }
}
