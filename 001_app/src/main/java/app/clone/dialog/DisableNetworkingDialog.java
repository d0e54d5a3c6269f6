/*
 * Builds the dialog that cuts off all networking in the clone, with optional delays before
 * networking is disabled and before it is enabled again. The settings seed DisableNetworkingState,
 * which the layout binds to. A delay of zero or less starts with its switch off and its text null.
 * A callback refuses the enable-delay switch without the small donation purchase, and OK parses
 * the delay texts back into the settings.
 */
package app.clone.dialog;

import app.feature.DonateSmallFeature;
import app.purchase.PurchaseManager;
import app.ui.binding.DisableNetworkingBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class DisableNetworkingDialog extends AlertDialog.Builder {

    /**
     * Delays are held as strings because they are bound to text fields, while the booleans drive
     * the switches; enableConflict is raised when the enable delay is refused.
     */
    public class DisableNetworkingState {
        public final ObservableBoolean networkingDisabled = new ObservableBoolean();
        public final ObservableBoolean disableDelayEnabled = new ObservableBoolean();
        public String disableDelay;
        public final ObservableBoolean enableDelayEnabled = new ObservableBoolean();
        public String enableDelay;
        public final ObservableBoolean enableConflict = new ObservableBoolean();
    }

    public final DisableNetworkingState state = new DisableNetworkingState();

    public DisableNetworkingDialog(final Context context, final CloneSettings settings) {
        super(context);

        state.networkingDisabled.set(settings.disableAllNetworking);
        // A delay counts as on only when it is positive: a stored 30 turns the switch on and shows
        // "30", while 0 leaves the text null.
        state.disableDelayEnabled.set(settings.disableAllNetworkingDisableDelay > 0);
        state.enableDelayEnabled.set(settings.disableAllNetworkingEnableDelay > 0);
        if (settings.disableAllNetworkingDisableDelay > 0) {
            state.disableDelay = Integer.toString(settings.disableAllNetworkingDisableDelay);
        }
        if (settings.disableAllNetworkingEnableDelay > 0) {
            state.enableDelay = Integer.toString(settings.disableAllNetworkingEnableDelay);
        }

        DisableNetworkingBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(context), R.layout.disable_all_networking_dialog, null, false);
        binding.setViewModel(state);

        setTitle(R.string.dup_0x7f120168);
        setView(binding.getRoot());

        // The purchase is read once, when the dialog is built, and the callback below uses that
        // captured value.
        final boolean purchased = PurchaseManager
                .getInstance(context)
                .isPurchasedClass(DonateSmallFeature.class, false);
        // Resetting the flag to false fires this callback again, but false skips the branch, so it
        // doesn't loop. The callback is added after the initial values are set, so the seeded
        // value is not checked.
        state.enableDelayEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (state.enableDelayEnabled.get() && !purchased) {
                    state.enableDelayEnabled.set(false);
                    state.enableConflict.set(true);
                }
            }
        });

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.disableAllNetworking = state.networkingDisabled.get();
            if (state.disableDelayEnabled.get()) {
                try {
                    // Null, empty or non-numeric text, or a number beyond int range, falls back to
                    // 0, which also shows the delay as off on the next open.
                    settings.disableAllNetworkingDisableDelay = Integer.parseInt(state.disableDelay);
                } catch (Exception e) {
                    settings.disableAllNetworkingDisableDelay = 0;
                }
            } else {
                settings.disableAllNetworkingDisableDelay = 0;
            }
            if (state.enableDelayEnabled.get()) {
                try {
                    settings.disableAllNetworkingEnableDelay = Integer.parseInt(state.enableDelay);
                } catch (Exception e) {
                    settings.disableAllNetworkingEnableDelay = 0;
                }
            } else {
                settings.disableAllNetworkingEnableDelay = 0;
            }
        });
    }
}
