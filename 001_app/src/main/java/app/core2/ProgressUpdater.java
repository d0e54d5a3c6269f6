/*
 * Carries one message to the task's progress dialog and sets it on whatever dialog the task holds
 * when run executes.
 */
package app.core2;

/**
 * Posted to the task's handler to put a new message on its progress dialog. Does nothing when the
 * dialog is gone.
 */
public class ProgressUpdater implements Runnable {
    public final AsyncDialogTask<?> task;
    public final CharSequence message;

    public ProgressUpdater(AsyncDialogTask<?> task, CharSequence message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        // A message posted before ProgressWorker clears the dialog but run after that is dropped.
        if (task.dialog != null) {
            task.dialog.setMessage(message);
        }
    }
}
