/*
 * Runs an AsyncDialogTask's callable on this thread and hands the outcome back through the task's
 * handler. Either way the posted runnable first dismisses the dialog and clears the field, then
 * passes the result or the Throwable to the matching callback, which is read when the runnable
 * runs rather than when the work started.
 */
package app.core2;

import android.util.Log;

/**
 * Runs the task's callable off the UI thread. When it ends, the progress dialog is dismissed and
 * the success or error callback runs, both posted to the task's handler.
 */
public class ProgressWorker<T> extends Thread {
    public final AsyncDialogTask<T> task;

    public ProgressWorker(AsyncDialogTask<T> task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Any Throwable from the callable, Errors included, goes to the error branch below.
            final T result = task.task.call();
            task.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Dismissing first means the callback already sees the task's dialog as null.
                    dismissDialog();
                    if (task.successCallback != null) {
                        task.successCallback.onResult(result);
                    }
                }
            });
        } catch (final Throwable t) {
            task.handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    if (task.errorCallback != null) {
                        task.errorCallback.onResult(t);
                    }
                }
            });
        }
    }

    /**
     * The dialog field is cleared, so the task can be started again.
     */
    public final void dismissDialog() {
        try {
            if (task.dialog != null) {
                task.dialog.dismiss();
            }
        } catch (Exception e) {
            // A dialog whose window is already gone cannot be dismissed.
            Log.w(AsyncDialogTask.logTag(), e);
        }
        // Cleared even when dismiss threw.
        task.dialog = null;
    }
}
