/*
 * Downloads a URL into a file while showing a cancellable progress dialog. startDownload builds
 * and shows the dialog on the calling thread, then copies the stream on a background thread. The
 * copy runs through a counting stream whose per-read hook checks the cancelled flag and posts the
 * byte count to handler for updateProgress. The dialog's button sets cancelled and closes the
 * dialog, so the next read throws and the copy stops without an error message. Success and failure
 * both return through handler: success through onDownloadComplete and failure through showError,
 * each ending in onDismiss.
 */
package app.cloner.icon;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import app.core2.DialogHelper;
import app.core2.DialogShower;
import app.core.util.MessageDialogBuilder;

import java.io.File;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CountingInputStream;

public class ApkDownloadDialog {

    public final Activity activity;
    /**
     * Bound to the Looper of the thread that runs the constructor. Progress, error and completion
     * callbacks all run there, so the object has to be built on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Set by the cancel button on the UI thread and checked by the download thread after each
     * read. Once it is true, a failed download is neither shown nor reported.
     */
    public boolean cancelled;
    public final File file;
    public final String title;
    public final URL url;
    public android.app.Dialog dialog;
    public MessageDialogBuilder dialogBuilder;

    public ApkDownloadDialog(Activity activity, URL url, File file, String title) {
        this.activity = activity;
        this.url = url;
        this.file = file;
        this.title = title;
        LogUtils.logInfo("a.b.a.n1.h0", "DownloadApkDialog; mUrl: " + this.url + ", mFile: " + this.file + ", mTitle: " + this.title);
    }

    public static String getLogTag() {
        return "h0";
    }

    /**
     * Reached from the cancel button, showError and onDownloadComplete. Any exception from dismiss
     * is only logged, so the rest of the teardown still runs.
     */
    public final void dismissDialog() {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            LogUtils.logWarning("h0", e);
        }
    }

    public void onDismiss() {
        // Not meant to be called on this class itself.
        throw null;
    }

    public void startDownload() {
        try {
            final Activity activity = this.activity;
            final DialogHelper dialogHelper = new DialogHelper(activity);
            // The builder's single button acts as cancel. It sets the flag before dismissing, so
            // the worker thread treats the failure it then hits as expected.
            this.dialogBuilder = new MessageDialogBuilder(this.activity) {
                @Override
                public void onButtonClick(Button button, AlertDialog alertDialog) {
                    ApkDownloadDialog.this.cancelled = true;
                    ApkDownloadDialog.this.dismissDialog();
                }
            };

            if (!TextUtils.isEmpty(this.title)) {
                this.dialogBuilder.setTitle(this.title);
            }

            this.dialogBuilder.messageView.setText(R.string.fetching_data_from_server);
            this.dialog = this.dialogBuilder.show();
            DialogShower.show(this.dialog);
            this.dialog.setOnDismissListener(dialogInterface -> dialogHelper.release());

            new Thread() {
                @Override
                public void run() {
                    try {
                        // The connection is opened on the worker thread, so a lookup or connect
                        // failure reaches the catch below like any copy failure.
                        final InputStream inputStream = ApkDownloadDialog.this.url.openConnection().getInputStream();
                        final CountingInputStream cis = new CountingInputStream(inputStream) {
                            @Override
                            public synchronized void afterRead(int n) {
                                try {
                                    super.afterRead(n);

                                    final int count =
                                            getCount();
                                    if (cancelled) throw new RuntimeException("Operation cancelled.");
                                    ApkDownloadDialog.this.handler.post(() -> ApkDownloadDialog.this.updateProgress(count));
                                } catch (Throwable th) {
                                    // afterRead may only declare IOException, so sneakyThrow
                                    // passes any other throwable through unchanged instead of
                                    // wrapping it.
                                    throw sneakyThrow(th);
                                }
                            }

                            // Rethrows any throwable without wrapping it.
                            @SuppressWarnings("unchecked")
                            private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                                throw (T) throwable;
                            }
                        };
                        try {
                            FileUtils.copyInputStreamToFile(cis, ApkDownloadDialog.this.file);
                            onDownloadComplete();
                        } finally {
                            // Closing the counting stream also closes the connection stream it
                            // wraps, on both success and failure.
                            IOUtils.closeQuietly(cis);
                        }
                    } catch (Exception e) {
                        LogUtils.logWarning(getLogTag(), e);
                        // After a cancel, the thrown RuntimeException also lands here; it is
                        // logged but neither shown nor sent to Crashlytics.
                        if (!ApkDownloadDialog.this.cancelled) {
                            final String exceptionMessage = e.getMessage();
                            // For example, an IOException with message "Broken pipe" becomes
                            // "IOException: Broken pipe", and an exception with an empty message
                            // falls back to its toString().
                            String errorMessage = TextUtils.isEmpty(exceptionMessage) ? e.toString()
                                    : new StringBuilder().append(e.getClass().getSimpleName()).append(": ").append(exceptionMessage).toString();
                            // A failed host lookup or a timeout is shown as the not-connected text
                            // instead of the raw exception message.
                            if ((e instanceof UnknownHostException) || (e instanceof SocketTimeoutException)) {
                                errorMessage = activity.getString(R.string.not_connected_to_internet);
                            }
                            showError(errorMessage);
                            Analytics.logException(e);
                        }
                    }
                }
            }.start();
        } catch (Exception e) {
            LogUtils.logWarning("h0", e);
        }
    }

    /**
     * Runs on the handler's thread. At 0 bytes only the base text shows. For 1536 bytes,
     * byteCountToDisplaySize rounds down to whole units, so a second line reads "1 KB".
     */
    public void updateProgress(int bytesRead) {
        try {
            String message = activity.getString(R.string.fetching_data_from_server);
            if (bytesRead > 0) {
                message = new StringBuilder()
                        .append(message)
                        .append("\n")
                        .append(FileUtils.byteCountToDisplaySize(bytesRead))
                        .toString();
            }

            dialogBuilder.messageView.setText(message);
        } catch (Exception e) {
            LogUtils.logWarning("h0", e);
        }
    }

    /**
     * Posts to the handler because it is called from the download thread. The progress dialog is
     * closed first, so only the error dialog remains, and closing that dialog leads to onDismiss.
     */
    public void showError(final String errorMessage) {
        handler.post(() -> {
            try {
                dismissDialog();

                new AlertDialog.Builder(this.activity)
                        .setTitle(R.string.error)
                        .setMessage(errorMessage)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(dialogInterface -> onDismiss())
                        .show();
            } catch (Exception e) {
                LogUtils.logWarning("h0", e);
            }
        });
    }

    /**
     * Called by the worker right after the copy returns; the dismissal and onDismiss run later on
     * the handler's thread.
     */
    public void onDownloadComplete() {
        handler.post(() -> {
            try {
                dismissDialog();
                ApkDownloadDialog.this.onDismiss();
            } catch (Exception e) {
                LogUtils.logWarning("h0", e);
            }
        });
    }
}
