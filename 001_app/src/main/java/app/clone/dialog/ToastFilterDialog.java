/*
 * Builds a dialog that edits whether all toasts are blocked and the toast filter text. The flag is
 * wrapped in a new observable and the filter string is copied as is, both bound to the layout. The
 * OK handler writes them back, and Cancel discards the changes.
 */
package app.clone.dialog;

import app.ui.binding.ToastFilterBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class ToastFilterDialog extends AlertDialog.Builder {
    public final ToastFilterState state = new ToastFilterState();

    public ToastFilterDialog(Context context, CloneSettings settings) {
        super(context);

        // A fresh ObservableBoolean is created per dialog, which is why this field is not final.
        state.blockAllToasts = new ObservableBoolean(settings.blockAllToasts);
        // A null filter in the settings stays null here.
        state.filter = settings.toastFilter;

        LayoutInflater inflater = LayoutInflater.from(context);
        ToastFilterBinding binding = DataBindingUtil.inflate(
                inflater,
                R.layout.toast_filter_dialog,
                null,
                false);
        binding.setState(state);

        setTitle(R.string.toast_filter);

        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.blockAllToasts = state.blockAllToasts.get();
            settings.toastFilter = state.filter;
        });
    }

    /**
     * Both fields stay null until the constructor fills them, so the state must not be bound
     * before that.
     */
    public static class ToastFilterState {
        public ObservableBoolean blockAllToasts;
        public String filter;
    }
}
