/*
 * Edits four clipboard options of the clone settings in a data-bound dialog. The constructor seeds
 * observable booleans from the settings and binds them to the inflated layout. OK copies the
 * current values back, while Cancel leaves the settings unchanged.
 */
package app.clone.dialog;

import app.ui.binding.CheckGroupBindingBase;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class ClipboardDialog extends AlertDialog.Builder {
    /**
     * Holds the values the layout edits; they start from the settings and go back to them only in
     * the OK handler.
     */
    public final ClipboardState state = new ClipboardState();

    public ClipboardDialog(Context context, CloneSettings settings) {
        super(context);

        state.readBlocked = new ObservableBoolean(settings.disableClipboardReadAccess);

        state.writeBlocked = new ObservableBoolean(settings.disableClipboardWriteAccess);

        state.privateClipboard = new ObservableBoolean(settings.privateClipboard);

        state.persistentClipboard = new ObservableBoolean(settings.persistentClipboard);

        CheckGroupBindingBase binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.disable_clipboard_access_dialog, null, false
        );
        binding.setPanelModel(state);

        setTitle(R.string.dup_0x7f12017b);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, v) -> {
            settings.disableClipboardReadAccess = state.readBlocked.get();
            settings.disableClipboardWriteAccess = state.writeBlocked.get();

            settings.privateClipboard = state.privateClipboard.get();
            settings.persistentClipboard = state.persistentClipboard.get();
        });
    }

    /**
     * Binding model for the layout, with one observable flag per clipboard setting; the
     * constructor fills every field before binding.
     */
    public static class ClipboardState {
        public ObservableBoolean readBlocked;
        public ObservableBoolean writeBlocked;
        public ObservableBoolean privateClipboard;
        public ObservableBoolean persistentClipboard;
    }
}
