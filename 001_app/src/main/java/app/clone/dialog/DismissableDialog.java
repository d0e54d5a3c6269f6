/*
 * Edits the clone's dismissable-dialogs setting, a Boolean that may be true, false or null. The
 * state starts from the settings, is bound to the layout, and is copied back only when OK is
 * pressed.
 */
package app.clone.dialog;

import app.ui.binding.DismissableDialogBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class DismissableDialog extends AlertDialog.Builder {

    public final DismissableState state = new DismissableState();

    public DismissableDialog(Context context, CloneSettings settings) {
        super(context);

        state.dismissable = settings.dismissableDialogs;

        DismissableDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dismissable_dialogs_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.dup_0x7f1201ac);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, v) -> settings.dismissableDialogs = state.dismissable);
    }

    public class DismissableState {
        public Boolean dismissable;

        /**
         * Each of the three setters acts only when passed true, so a call reporting false leaves
         * the current choice in place; the last setter called with true decides the value.
         */
        public void allowDismiss(boolean b) {
            if (b) {
                dismissable = true;
            }
        }

        public void denyDismiss(boolean b) {
            if (b) {
                dismissable = false;
            }
        }

        public void resetDismiss(boolean b) {
            if (b) {
                dismissable = null;
            }
        }
    }

}
