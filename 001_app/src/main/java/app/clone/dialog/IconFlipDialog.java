/*
 * Builds an AlertDialog with two independent flip switches for the launcher icon, bound through
 * FormCheckBinding. The stored flags are copied into observable state, edited by the bound views,
 * and written back only by the OK listener.
 */
package app.clone.dialog;

import app.clone.settings.base.SettingsHost;
import app.ui.binding.FormCheckBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

/**
 * Flips the launcher icon horizontally and/or vertically. Settings change only on OK.
 */
public class IconFlipDialog extends AlertDialog.Builder {
    /**
     * The binding and the OK listener share this one object.
     */
    public final IconFlipState state = new IconFlipState();

    public IconFlipDialog(Context context, SettingsHost host, CloneSettings settings) {
        super(context);

        // The two flags are independent. Both on flips the icon both ways, and both off leaves it
        // as it is.
        state.flipHorizontal.set(settings.flipIcon);
        state.flipVertical.set(settings.flipIconVertically);

        FormCheckBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.flip_icon_dialog, null, false);
        binding.setViewModel(state);

        setTitle(R.string.dup_0x7f12021a);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        // Both flags are written together, so a Cancel after toggling one leaves both stored flags
        // unchanged.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.flipIcon = state.flipHorizontal.get();
            settings.flipIconVertically = state.flipVertical.get();
        });
    }

    public static class IconFlipState {
        public final ObservableBoolean flipHorizontal = new ObservableBoolean();
        public final ObservableBoolean flipVertical = new ObservableBoolean();
    }
}
