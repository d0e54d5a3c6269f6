/*
 * Bundles a Callable with the Context, optional success, error, start and finish callbacks, dialog
 * title and message, and the ProgressDialog shown while the task runs. updateProgress forwards
 * values to that dialog through a Handler built when the object is constructed.
 */
package app.core2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Callable;

/**
 * Holds a task together with its progress dialog and callbacks.
 *
 * @param <T> result type of the task
 */
public class AsyncDialogTask<T> {
    public Callable<T> task;

    public Context context;
    public Callback<T> successCallback = null;
    public Callback<Throwable> errorCallback = null;
    public Callback<ProgressDialog> startCallback = null;
    public Callback<ProgressDialog> finishCallback = null;
    public CharSequence title;
    public CharSequence message;
    public ProgressDialog dialog;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so construct on a thread
     * that has one, usually the main thread.
     */
    public Handler handler = new Handler();

    public static String logTag() {
        return "l";
    }

    public AsyncDialogTask(Context context) {
        this.context = context;
    }

    public ProgressDialog createDialog(Context context) {
        throw null;
    }

    /**
     * The progress value is posted rather than applied, so dialog must be assigned before the
     * posted runnable runs.
     */
    public void updateProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.setProgress(progress);
            }
        });
    }

    public interface Callback<T> {
        void onResult(T result);
    }
}
