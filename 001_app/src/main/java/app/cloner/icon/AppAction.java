/*
 * Moves a clone's app data in either direction between the clone's content provider and a document
 * the user picks. canStart checks the clone's settings first. exportData or importData then opens
 * a picker. mode must be set before the picker result reaches handleResult, which copies on a
 * background thread and reports back through handler on the main thread.
 */
package app.cloner.icon;

import app.core.CloneUtils;
import app.core.util.UiUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Exports a clone's app data to a file the user picks, or imports it from one. The clone serves
 * its data at its provider path "appData" (read for export, written for import); this needs a
 * clone built with app data export/import. The subclass opens the pickers, whose result comes
 * back through handleResult.
 */
public abstract class AppAction {

    public enum Mode {
        EXPORT,
        IMPORT
    }

    public static final String TAG = "e0";

    public final MainActivity activity;
    public final ApplicationInfo appInfo;
    /**
     * Direction of the pending transfer; handleResult ignores any result while this is null.
     */
    public Mode mode;
    /**
     * Main-looper handler, so snackbars raised on the worker thread are shown on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AppAction(MainActivity activity, ApplicationInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    /**
     * A clone built without app data export/import can't serve its data: the update dialog is
     * shown instead.
     */
    public boolean canStart() {
        // Settings are read from the installed clone's APK file. A null result is handled the same
        // way as a clone built without the feature.
        CloneSettings cloneSettings = CloneUtils.readCloneSettings(activity, new File(appInfo.publicSourceDir));
        if (cloneSettings != null && cloneSettings.appDataExportImport) {
            return true;
        }
        showUpdateDialog();
        return false;
    }

    /**
     * Asks where to save the data; name suggests the file name.
     */
    public void exportData(String name) {
        showDataDialog(name);
    }

    /**
     * Asks for the data file to import.
     */
    public void importData() {
        showDataPicker();
    }

    public Uri getDataUri() {
        // Built from the clone's package name and a fixed path, and used for both reading and
        // writing.
        return CloneUtils.buildProviderUri(appInfo.packageName, "appData");
    }

    /**
     * The picked file arrives here. The copy runs on a worker thread and a snackbar tells the
     * outcome.
     */
    public void handleResult(int resultCode, final Intent data) {
        // A cancelled picker, missing data or an unset mode ends here with no message.
        if (resultCode != Activity.RESULT_OK || data == null || mode == null) {
            return;
        }
        // Copied into a local, so the worker keeps the direction it started with even if the field
        // changes during the copy.
        final Mode mode = this.mode;
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                OutputStream os = null;
                try {
                    // Export reads from the clone's provider and writes to the picked document;
                    // import swaps the two sides.
                    if (mode == Mode.EXPORT) {
                        is = activity.getContentResolver().openInputStream(getDataUri());
                        os = FilePickerUtils.openOutputStream(activity, data);
                    } else {
                        is = FilePickerUtils.openInputStream(activity, data);
                        os = activity.getContentResolver().openOutputStream(getDataUri(), "w");
                    }
                    // Either side can be null when the provider or the picker gives no stream;
                    // throwing here routes that case to the error snackbar.
                    if (is == null || os == null) {
                        throw new IllegalStateException("App data not available: " + appInfo.packageName);
                    }
                    IOUtils.copy(is, os);
                    // Closed right after the copy so buffered bytes are flushed before success is
                    // reported. Setting os to null keeps the finally block from closing it a
                    // second time.
                    IOUtils.closeQuietly(os);
                    os = null;

                    if (mode == Mode.EXPORT) {
                        Analytics.logExportAppData(appInfo.packageName);
                    } else {
                        Analytics.logImportAppData(appInfo.packageName);
                    }
                    final int message = mode == Mode.EXPORT ? R.string.app_data_exported : R.string.app_data_imported;
                    handler.post(() -> UiUtils.showSnackbar(activity, message, false));
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                    // Every failure, including the missing-stream case, is logged and then shown
                    // with the exception's details.
                    handler.post(() -> UiUtils.showErrorSnackbar(activity, R.string.app_data_error, e));
                } finally {
                    // Both streams are closed whatever happened; closeQuietly skips nulls and
                    // swallows errors on close.
                    IOUtils.closeQuietly(is);
                    IOUtils.closeQuietly(os);
                }
            }
        }.start();
    }

    /**
     * Opens the save picker for the exported data.
     */
    public abstract void showDataDialog(@NonNull String uid);

    /**
     * Tells that the clone must be updated first.
     */
    public abstract void showUpdateDialog();

    /**
     * Opens the picker for the data file to import.
     */
    public abstract void showDataPicker();
}
