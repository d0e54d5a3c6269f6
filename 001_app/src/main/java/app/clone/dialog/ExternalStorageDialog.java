/*
 * Edits whether a clone redirects external storage and, optionally, the name of a separate folder
 * for it. Settings are copied into ExternalStorageState and bound to the layout. Only OK writes
 * them back, so Cancel leaves them untouched. The first EditText found in the layout gets a
 * 50-character limit and a filter that rejects path-reserved characters.
 */
package app.clone.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.ViewUtils;
import app.ui.binding.ExternalStorageBinding;

public class ExternalStorageDialog extends AlertDialog.Builder {
    public final ExternalStorageState state = new ExternalStorageState();

    public ExternalStorageDialog(final Context context, final CloneSettings settings) {
        super(context);
        if (settings.redirectExternalStorage) {
            state.redirectEnabled.set(true);
            // The encapsulation option is restored only when redirection is on and a non-empty
            // name is stored.
            if (!TextUtils.isEmpty(settings.externalStorageEncapsulationName)) {
                state.encapsulationEnabled.set(true);
                state.encapsulationName = settings.externalStorageEncapsulationName;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        ExternalStorageBinding binding = DataBindingUtil.inflate(inflater, R.layout.redirect_external_storage_dialog, null, false);
        binding.setState(state);
        setTitle(R.string.dup_0x7f1204f0);
        View view = binding.getRoot();
        // Only the first EditText in the layout gets the filters. If none is found, the input goes
        // unfiltered.
        EditText editText = ViewUtils.findFirstOfType(view, EditText.class);
        if (editText != null) {
            // Limits the name length and rejects characters not allowed in folder names
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Returning "" discards the inserted text and null accepts it. Each inserted
                    // chunk is checked as one string, so a single typed character from the list is
                    // dropped.
                    return source != null && "\\/:*?\"<>|".contains("" + source) ? "" : null;
                }
            }});
        }
        setView(view);
        setNegativeButton(android.R.string.cancel, null);
        // Both settings are reset first, so turning redirection off also drops the name. The name
        // is saved exactly as held in the state.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.redirectExternalStorage = false;
            settings.externalStorageEncapsulationName = null;
            if (state.redirectEnabled.get()) {
                settings.redirectExternalStorage = true;
                if (state.encapsulationEnabled.get()) {
                    settings.externalStorageEncapsulationName = state.encapsulationName;
                }
            }
        });
    }

    public static class ExternalStorageState {
        public final ObservableBoolean redirectEnabled = new ObservableBoolean();
        public final ObservableBoolean encapsulationEnabled = new ObservableBoolean();
        public String encapsulationName;
    }
}
