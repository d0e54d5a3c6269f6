/*
 * Edits what a clone does when power is connected or disconnected, plus a dock and undock flag.
 * Settings are copied into PowerEventState, and the layout's radio buttons call its setters. OK
 * writes all three values back, while Cancel discards them.
 */
package app.clone.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.ui.binding.BaseStartExitBinding;

public class PowerEventsDialog extends AlertDialog.Builder {

    public final PowerEventState state = new PowerEventState();

    public PowerEventsDialog(final Context context, final CloneSettings settings) {
        super(context);
        state.connectedAction.set(settings.powerConnectedEventAction);
        state.disconnectedAction.set(settings.powerDisconnectedEventAction);
        // A plain boolean. It is copied back on OK exactly as the state holds it.
        state.dockUndockEvents = settings.powerEventsDockUndockEvents;
        LayoutInflater inflater = LayoutInflater.from(context);
        BaseStartExitBinding binding = DataBindingUtil.inflate(inflater, R.layout.power_events_dialog, null, false);
        binding.setModel(state);
        setTitle(R.string.dup_0x7f1204b5);
        setView(binding.getRoot());
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.powerConnectedEventAction = state.connectedAction.get();
            settings.powerDisconnectedEventAction = state.disconnectedAction.get();
            settings.powerEventsDockUndockEvents = state.dockUndockEvents;
        });
    }

    public class PowerEventState {
        public final ObservableField<CloneSettings.StartExitAction> connectedAction = new ObservableField<>();
        public final ObservableField<CloneSettings.StartExitAction> disconnectedAction = new ObservableField<>();
        public boolean dockUndockEvents;

        /**
         * Receives each radio button's checked state and its action. Only a checked button changes
         * the value, so unchecking the old choice cannot clear the new one.
         */
        public void setDisconnectedAction(boolean checked, CloneSettings.StartExitAction action) {
            if (checked) {
                disconnectedAction.set(action);
            }
        }

        public void setConnectedAction(boolean checked, CloneSettings.StartExitAction action) {
            if (checked) {
                connectedAction.set(action);
            }
        }
    }
}
