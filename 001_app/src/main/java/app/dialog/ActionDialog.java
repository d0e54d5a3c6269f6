/*
 * Builds a confirmation dialog about one app entry. The constructor inflates a data-bound layout
 * and gives it a MessageHolder whose text names the entry. It fills the message and hint from
 * string resources and adds a single button. Subclasses supply onConfirm, onChoice and onCancel.
 * show keeps the created dialog in the dialog field so it can be dismissed later.
 */
package app.dialog;

import app.core.AppEntry;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.R;

import app.ui.binding.ActionDialogBinding;

public abstract class ActionDialog extends AlertDialog.Builder {

    public AlertDialog dialog;

    public abstract void onConfirm();

    public abstract void onChoice(boolean checked);

    public abstract void onCancel();

    public ActionDialog(Context context, AppEntry entry) {
        super(context);

        MessageHolder messageHolder = new MessageHolder();
        // The entry is named as its original name followed by its label in parentheses, and that
        // string is the resource's format argument.
        messageHolder.text = context.getString(R.string.action_this_cancelled_deleted, entry.originalName + " (" + entry.getLabel(context) + ")");

        LayoutInflater inflater = LayoutInflater.from(context);
        ActionDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.action_dialog, null, false);
        binding.setModel(messageHolder);
        binding.message.setText(context.getString(R.string.message_are_you_sure_to_not_make_later_use_settings, context.getString(R.string.settings)));
        binding.hint.setText(context.getString(R.string.message_to_auto_rename_select_option, context.getString(R.string.settings)));

        setTitle(R.string.clone_mode);
        setView(binding.getRoot());
        // The positive slot carries the cancel text and has no listener, so pressing it only
        // closes the dialog.
        setPositiveButton(android.R.string.cancel, null);
    }

    @Override
    public AlertDialog show() {
        dialog = super.show();
        return dialog;
    }

    public class MessageHolder {
        public String text;
    }
}
