/*
 * Builds a dialog for choosing files and directories to delete when the clone exits. The picker is
 * preselected from the stored path strings, and OK replaces the stored list with the absolute
 * paths of the current selection. The neutral button clears the selection; its handler is wired in
 * create() so the dialog stays open.
 */
package app.clone.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.FilePickerView;
import app.core2.ViewUtils2;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class DeleteFilesDialog extends AlertDialog.Builder {
    public final FilePickerView fileSelector;

    public DeleteFilesDialog(Context context, CloneSettings settings) {
        super(context);
        setTitle(R.string.delete_files_on_exit);

        fileSelector = new FilePickerView(context);
        ViewUtils2.setStartPaddingDp(fileSelector, 8.0F);
        fileSelector.setMode(FilePickerView.FilePickerMode.FILES_AND_DIRECTORIES);

        Set<File> selection = new HashSet<>();
        // Each stored path becomes a File. The HashSet drops duplicate paths.
        for (String f : settings.deleteFilesDirectoriesOnExit)
            selection.add(new File(f));
        fileSelector.setSelectedFiles(selection);
        setView(fileSelector);
        // The listener is null here because the real handler is attached once the dialog is shown.
        setNeutralButton(R.string.reset_files_selection, null);
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            Set<File> files = fileSelector.getSelectedFiles();
            // The stored list is cleared and refilled with absolute paths, so a relative path
            // stored earlier comes back absolute.
            settings.deleteFilesDirectoriesOnExit.clear();
            for (File f : files)
                settings.deleteFilesDirectoriesOnExit.add(f.getAbsolutePath());
        });
    }

    @Override
    public AlertDialog create() {
        // dialog.getButton only returns the neutral button after the dialog is shown, which is why
        // the click handler is set from the show listener.
        final AlertDialog dialog = super.create();
        // The neutral button clears the selection without closing the dialog
        dialog.setOnShowListener(dialogInterface -> dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(view -> {
            fileSelector.setSelectedFiles(new HashSet<>());
        }));
        return dialog;
    }
}
