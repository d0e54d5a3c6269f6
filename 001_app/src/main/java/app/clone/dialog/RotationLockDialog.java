/*
 * Builds an AlertDialog for the rotation lock mode and an overlay option, bound through
 * RotationLockBinding2. The constructor copies the mode and the overlay flag into state and
 * records whether an overlay can be offered at all. The radio buttons set the mode through
 * applyRotationLock. OK writes the mode and keeps the overlay flag only for portrait or landscape.
 */
package app.clone.dialog;

import app.ui.binding.RotationLockBinding2;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.AppContext;

/**
 * Rotation lock (none, auto, portrait, landscape) and whether a fixed orientation is forced with
 * an overlay. Settings change only on OK.
 */
public class RotationLockDialog extends AlertDialog.Builder {
    /**
     * The binding and the OK listener share this one object.
     */
    public final RotationLockState state = new RotationLockState();

    public RotationLockDialog(Context context, CloneSettings settings) {
        super(context);

        state.rotationLock.set(settings.rotationLock);
        // A plain boolean, so the OK listener reads whatever the view last wrote to it.
        state.useOverlay = settings.forceRotationLockUsingOverlay;
        // Whether this device has the screen that grants drawing over other apps, as for the
        // floating-window option.
        state.overlayAvailable = AppContext.isSupported(context);

        // The layout can read overlayAvailable because it is set before binding.
        RotationLockBinding2 binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.rotation_lock_dialog, null, false);
        binding.setViewModel(state);

        setTitle(R.string.rotation_lock);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Example: LANDSCAPE with the overlay checked stores true, while AUTO with it checked
            // stores false, so the box opens unchecked next time.
            CloneSettings.RotationLock rotationLock = state.rotationLock.get();
            settings.rotationLock = rotationLock;
            // The overlay only applies to a fixed orientation, so it is stored only with one.
            settings.forceRotationLockUsingOverlay = state.useOverlay
                    && (rotationLock == CloneSettings.RotationLock.PORTRAIT || rotationLock == CloneSettings.RotationLock.LANDSCAPE);
        });
    }

    public static class RotationLockState {
        public final ObservableField<CloneSettings.RotationLock> rotationLock = new ObservableField<>();
        public boolean useOverlay;
        /**
         * Only reported to the view; the OK listener does not check it.
         */
        public boolean overlayAvailable;

        /**
         * Only the radio being checked sets the value; the uncheck of the previous one is
         * ignored.
         */
        public void applyRotationLock(boolean checked, CloneSettings.RotationLock value) {
            if (checked)
                rotationLock.set(value);
        }
    }
}
