/*
 * Shows a titled message with one OK button. showDialog returns at once, and the dialog appears
 * later on the main looper.
 */
package app.core.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.cloner.icon.LogUtils;
import app.core2.DialogShower;

/**
 * Shows the purchase manager's messages. Callers may be on worker threads, so the dialog is
 * posted to the main thread; it is skipped when there is no live activity to show it in.
 */
public class PurchaseStorage {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void showDialog(Activity activity, String title, String message) {
        mainHandler.post(() -> {
            // Checked when the post runs rather than at call time, because the activity may finish
            // in between.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            try {
                DialogShower.show(new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show());
            } catch (Exception e) {
                // Showing can still fail after the check; the error is logged instead of being
                // thrown on the main thread.
                LogUtils.logWarning("PurchaseStorage", e);
            }
        });
    }
}
