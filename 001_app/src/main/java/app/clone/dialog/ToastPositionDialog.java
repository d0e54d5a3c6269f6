/*
 * Builds a dialog that edits the toast position: an enable flag and horizontal and vertical
 * alignment. Settings are copied into observable state, and the layout's radio buttons update it
 * through the two setter methods. The OK handler copies all three values back, and Cancel discards
 * the changes.
 */
package app.clone.dialog;

import app.ui.binding.ToastPositionBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class ToastPositionDialog extends AlertDialog.Builder {
    public final ToastPositionState state = new ToastPositionState();

    public ToastPositionDialog(Context context, CloneSettings settings) {
        super(context);

        // Each value is loaded before the binding is attached, so the layout opens showing the
        // stored choices.
        state.enabled.set(settings.toastPosition);
        state.horizontalAlignment.set(settings.toastHorizontalAlignment);
        state.verticalAlignment.set(settings.toastVerticalAlignment);

        LayoutInflater inflater = LayoutInflater.from(context);
        ToastPositionBinding binding = DataBindingUtil.inflate(
                inflater,
                R.layout.toast_position_dialog,
                null,
                false);
        binding.setState(state);

        setTitle(R.string.toast_position);

        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        // All three values are written together, and only on OK.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.toastPosition = state.enabled.get();
            settings.toastHorizontalAlignment = state.horizontalAlignment.get();
            settings.toastVerticalAlignment = state.verticalAlignment.get();
        });
    }

    /**
     * Holder for the bound values. Each alignment group has a setter that the radio buttons call
     * with their checked state.
     */
    public class ToastPositionState {
        public final ObservableBoolean enabled = new ObservableBoolean();
        public final ObservableField<CloneSettings.HorizontalAlignment> horizontalAlignment = new ObservableField<>();
        public final ObservableField<CloneSettings.VerticalAlignment> verticalAlignment = new ObservableField<>();

        /**
         * Only a checked button sets the value, so the unchecked event from the previously
         * selected button is ignored.
         */
        public void setHorizontalAlignment(boolean checked, CloneSettings.HorizontalAlignment value) {
            if (checked)
                horizontalAlignment.set(value);
        }

        /**
         * This follows the same rule as the horizontal setter: only the checked button's value is
         * stored.
         */
        public void setVerticalAlignment(boolean checked, CloneSettings.VerticalAlignment value) {
            if (checked)
                verticalAlignment.set(value);
        }
    }
}
