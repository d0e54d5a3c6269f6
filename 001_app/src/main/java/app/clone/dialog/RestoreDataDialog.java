/*
 * Asks whether bundled app data should be restored on every start, then opens a file picker for
 * the data. The restoreOnStart option is bound to the layout. The positive button saves it and
 * starts the pick through the BundleAppData fragment, while Cancel changes nothing. The class is
 * abstract, so it is only used through a subclass.
 */
package app.clone.dialog;

import app.cloner.settings.options.BundleAppData;
import app.cloner.settings.options.BundleAppData.DataRestoreListener;
import app.cloner.icon.FilePickerUtils;
import app.ui.binding.RestoreDataBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public abstract class RestoreDataDialog extends AlertDialog.Builder {
    public final RestoreOptions options = new RestoreOptions();

    public RestoreDataDialog(final Context context, final CloneSettings settings) {
        super(context);
        options.restoreOnStart = settings.restoreAppDataOnEveryStart;
        LayoutInflater inflater = LayoutInflater.from(context);
        RestoreDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.bundle_app_data_dialog, null, false);
        binding.setOptions(options);
        setTitle(R.string.dup_0x7f1200c3);
        setView(binding.getRoot());
        setNegativeButton(android.R.string.cancel, null);
        // The option is saved before the picker opens, so it is kept even if no file is then
        // picked.
        setPositiveButton(R.string.dup_0x7f12036b, (dialog, which) -> {
            settings.restoreAppDataOnEveryStart = options.restoreOnStart;
            // This dialog is only created through the listener subclass of the owning screen
            FilePickerUtils.pickFiles(BundleAppData.getFragment(((DataRestoreListener) this).getBundleAppData()),
                    BundleAppData.classHash, R.string.dup_0x7f1200c3,
                    "data");
        });
    }

    public static class RestoreOptions {
        /**
         * A plain field that is read once, when the positive button is pressed.
         */
        public boolean restoreOnStart;
    }
}
