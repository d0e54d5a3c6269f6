/*
 * Runs on its own thread: onStart, then one install call per file in list order with a 1-based
 * position and the total, then onStop.
 */
package app.install;

import app.cloner.icon.LogUtils;

import java.io.File;
import java.util.List;

/**
 * Installs a list of APK files one after another with the given installer, off the UI thread. The
 * installer's cancel flag is checked before each file; onStop runs when the list ends, is
 * cancelled or fails.
 */
public class InstallTask extends Thread {

    public final Installer installer;
    public final List<File> apkFiles;

    public InstallTask(Installer installer, List<File> apkFiles) {
        this.installer = installer;
        this.apkFiles = apkFiles;
    }

    @Override
    public void run() {
        final int total = apkFiles.size();
        try {
            // n counts from 1, as DialogInstaller's "n / m" title shows it.
            installer.onStart(1, total);
            for (int i = 0; i < total; i++) {
                // The flag is only read between files, so a cancel during an install takes effect
                // before the next file starts.
                if (installer.cancelled) {
                    LogUtils.logInfo(Installer.getTag(), "run; cancelled");
                    break;
                }
                installer.install(apkFiles.get(i), i + 1, total);
            }
        } catch (Exception e) {
            // Any exception ends the whole run, so the files after the failing one are skipped.
            LogUtils.logWarning(Installer.getTag(), e);
        } finally {
            // The finally block guarantees one onStop per run, even for an empty list, which still
            // gets onStart(1, 0).
            installer.onStop();
        }
    }
}
