/*
 * Edits the directories bundled into a clone. The picker starts with
 * settings.bundleFilesDirectories converted to File objects. OK replaces that list with the
 * absolute paths of the current selection. The neutral button is rewired after creation so it can
 * clear the selection while the dialog stays open.
 */
package app.clone.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.FilePickerView;
import app.core2.ViewUtils2;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class BundleFilesDialog extends AlertDialog.Builder {
    public final FilePickerView filePicker;

    public BundleFilesDialog(final Context context, final CloneSettings settings) {
        super(context);
        setTitle(R.string.dup_0x7f1200c6);
        filePicker = new FilePickerView(context);
        ViewUtils2.setStartPaddingDp(filePicker, 8.0f);
        filePicker.setMode(FilePickerView.FilePickerMode.DIRECTORIES);
        // The HashSet drops duplicate paths from the settings before they reach the picker.
        HashSet<File> files = new HashSet<>();
        for (String path : settings.bundleFilesDirectories) {
            files.add(new File(path));
        }
        filePicker.setSelectedFiles(files);
        setView(filePicker);
        // With a null listener the button would dismiss the dialog. create() replaces its click
        // listener once the button exists.
        setNeutralButton(R.string.dup_0x7f12035b, null);
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            Set<File> selected = filePicker.getSelectedFiles();
            // The list is cleared before adding, so an empty selection saves an empty list.
            settings.bundleFilesDirectories.clear();
            for (File file : selected) {
                settings.bundleFilesDirectories.add(file.getAbsolutePath());
            }
        });
    }

    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();
        // The neutral button clears the selection without closing the dialog
        dialog.setOnShowListener(dialogInterface -> dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(view -> filePicker.setSelectedFiles(new HashSet<File>())));
        return dialog;
    }
}
