/*
 * Shows install progress for a batch of APKs in a non-cancelable dialog and reports each result
 * with a toast, on top of the base installer's callbacks. Every dialog change is posted to a
 * Handler bound to the constructing thread's looper, so callbacks that run on a worker thread
 * touch views only there. onStart must come before onInstalling and onStop, since both use the
 * dialog it creates; if it is still null their posted code throws and only a warning is logged.
 */
package app.install;

import app.cloner.icon.LogUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import app.core2.AppUtils;

public class DialogInstaller extends Installer {

    /**
     * Bound to the looper of the thread that constructs this installer; the handler runs posts in
     * the order they arrive.
     */
    public final Handler handler = new Handler();
    public AlertDialog dialog;

    public DialogInstaller(Context context) {
        super(context);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Posted, so the dismiss runs after any dialog updates posted before it.
        handler.post(() -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtils.logWarning("p", e);
            }
        });
    }

    @Override
    public void onStart(final int n, final int m) {
        super.onStart(n, m);
        handler.post(() -> {
            try {
                final Context context = DialogInstaller.this.context;
                dialog = new AlertDialog.Builder(context)
                        .setTitle(getTitle(n, m))
                        .setMessage("")
                        .setCancelable(false)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                // The button exists only once the dialog is shown, so its listener is set from the
                // show listener.
                dialog.setOnShowListener((DialogInterface d) -> {
                    final Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    // Replacing the button's own click handling keeps the dialog open; the press
                    // only greys the button out and sets cancelled.
                    button.setOnClickListener((View v) -> {
                        button.setText(R.string.dup_0x7f1202ee);
                        button.setEnabled(false);
                        button.setTextColor(0xFFCCCCCC);
                        cancelled = true;
                    });
                });
                dialog.show();
            } catch (Exception e) {
                LogUtils.logWarning("p", e);
            }
        });
    }

    @Override
    public void onInstalled(final String packageName, final String name, final int n, final int m) {
        super.onInstalled(packageName, name, n, m);
        // The label comes from install, so it may be the default text or null when the APK's
        // meta-data lacks the name key.
        AppUtils.showToast(context.getString(R.string.dup_0x7f12008f, name), Toast.LENGTH_SHORT);
    }

    @Override
    public void onNotInstalled(final String packageName, final String name, final Exception e) {
        super.onNotInstalled(packageName, name, e);
        AppUtils.showToast(context.getString(R.string.dup_0x7f12008e, name), Toast.LENGTH_SHORT);
    }

    /**
     * A batch of one (m = 1) gets a fixed title; otherwise n and m fill the format string, e.g. 2
     * and 5, and if formatting throws the plain text "2 / 5" is returned.
     */
    public final String getTitle(final int n, final int m) {
        if (m == 1) {
            return context.getString(R.string.dup_0x7f1202b6);
        }
        try {
            return context.getString(R.string.dup_0x7f1202b5, n, m);
        } catch (Exception e) {
            return n + " / " + m;
        }
    }

    @Override
    public void onInstalling(final String packageName, final String name, final int n, final int m) {
        super.onInstalling(packageName, name, n, m);
        // Reuses the one dialog for each APK of the batch, changing only its title and message.
        handler.post(() -> {
            try {
                dialog.setTitle(getTitle(n, m));
                dialog.setMessage(context.getString(R.string.dup_0x7f1202b4, name));
            } catch (Exception e) {
                LogUtils.logWarning("p", e);
            }
        });
    }

}
