/*
 * Edits the clone's Wi-Fi state setting and the flag that restores it on exit. Both are copied
 * into WifiState, bound to the layout, and copied back only when OK is pressed.
 */
package app.clone.dialog;

import app.ui.binding.WifiDialogBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class WifiDialog extends AlertDialog.Builder {

    public final WifiState state = new WifiState();

    public WifiDialog(Context context, CloneSettings settings) {
        super(context);

        state.wifiState = settings.wifiState;
        state.restoreOnExit = settings.restoreWifiStateOnExit;

        WifiDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.wifi_controls_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.dup_0x7f1205e5);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, v) -> {
            settings.wifiState = state.wifiState;
            settings.restoreWifiStateOnExit = state.restoreOnExit;
        });
    }

    public static class WifiState {

        /**
         * Tri-state: true, false or null, the last of which is set by resetWifi.
         */
        public Boolean wifiState;

        public boolean restoreOnExit;

        /**
         * Each setter changes the value only when passed true, so a call with false keeps the
         * earlier choice; the last call with true among the three decides it.
         */
        public void enableWifi(boolean b) {
            if (b) {
                wifiState = true;
            }
        }

        public void disableWifi(boolean b) {
            if (b) {
                wifiState = false;
            }
        }

        public void resetWifi(boolean b) {
            if (b) {
                wifiState = null;
            }
        }

    }
}
