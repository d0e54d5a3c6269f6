/*
 * Abstract listener for an APK import. Subclasses get progress reported separately for network and
 * local sources, then a preparing notice, and finally either the package name on success or an
 * error type with a message on failure.
 */
package app.cloner.icon;

import android.content.Context;

/**
 * Receives the progress and the result of an ApkImportThread, which calls these methods on its
 * own thread. Setting cancelled stops the import at its next checkpoint, without a result.
 */
public abstract class ApkCopyThread {

    public enum ImportErrorType {
        FILE_NOT_FOUND,
        INVALID_APK,
        IMPORT_FAILED
    }

    public final Context context;
    /**
     * Volatile because the import thread reads it while the UI thread sets it.
     */
    public volatile boolean cancelled;

    public ApkCopyThread(Context context) {
        this.context = context;
    }

    public static String getLogTag() {
        return "n0";
    }

    /**
     * Bytes read so far from an http or https source.
     */
    public abstract void onProgressUpdate(int processedBytes);

    /**
     * Bytes read so far from a file or content source.
     */
    public abstract void onStatusUpdate(int processedBytes);

    /**
     * The APK is copied and parsed; it is being stored.
     */
    public abstract void onPreparing();

    public abstract void onSuccess(String packageName);

    /**
     * By default a failure is only logged; subclasses can override this to react to the error.
     */
    public void onFailure(ImportErrorType errorType, String error) {
        LogUtils.logWarnMessage(getLogTag(), "onFailure; errorType: " + errorType + ", error: " + error);
    }
}
