/*
 * Edits the clone's three-state auto-rotate value through a plain holder: the constructor copies
 * it in, three radio callbacks change it, and OK copies it back.
 */
package app.clone.dialog;

import app.ui.binding.AutoRotateControlsDialogBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

/**
 * Auto-rotate forced on, off or left at the device default (null) while the clone runs. Edited
 * on a copy and written back only on OK.
 */
public class AutoRotateDialog extends AlertDialog.Builder {

    public final AutoRotateState state = new AutoRotateState();

    public AutoRotateDialog(Context context, CloneSettings settings) {
        super(context);

        state.autoRotate = settings.autoRotate;

        AutoRotateControlsDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.auto_rotate_controls_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.device_option_auto_rotate);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, v) -> settings.autoRotate = state.autoRotate);
    }

    public static class AutoRotateState {

        /**
         * A plain field in a non-observable class, so the binding reads it when bound and is not
         * told about later changes made from code.
         */
        public Boolean autoRotate;

        /**
         * These setters act only when passed true, so only the option being turned on changes
         * autoRotate.
         */
        public void enableAutoRotate(boolean b) {
            if (b) {
                autoRotate = true;
            }
        }

        public void disableAutoRotate(boolean b) {
            if (b) {
                autoRotate = false;
            }
        }

        /**
         * Example: switching from on to default fires enableAutoRotate(false), which is ignored,
         * and resetAutoRotate(true), which gives null. The order of the two calls does not matter.
         */
        public void resetAutoRotate(boolean b) {
            if (b) {
                autoRotate = null;
            }
        }

    }
}
