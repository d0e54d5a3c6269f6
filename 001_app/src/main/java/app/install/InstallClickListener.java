/*
 * OK-button handler for the large-APK warning in AppInstaller.install. It carries that call's
 * context, file and interactive flag and resumes with installAndNotify, which skips the size
 * check.
 */
package app.install;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

public final class InstallClickListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final File apkFile;
    private final boolean interactive;

    public InstallClickListener(Context context, File apkFile, boolean interactive) {
        this.context = context;
        this.apkFile = apkFile;
        this.interactive = interactive;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppInstaller.installAndNotify(this.context, this.apkFile, this.interactive);
    }
}
