/*
 * Hooks the positive button of an AsyncDialogTask's progress dialog each time that dialog is
 * shown, routing clicks to the task's finishCallback rather than the button's normal handling.
 */
package app.core2;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Once the progress dialog is shown, its positive button calls the task's finishCallback instead
 * of closing the dialog, so the task can wind down while the dialog stays up.
 */
public class ProgressShowListener implements DialogInterface.OnShowListener {
    public final AsyncDialogTask<?> task;

    public ProgressShowListener(AsyncDialogTask<?> task) {
        this.task = task;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The task's dialog, not dialogInterface: a dialog may show its buttons in another window
        // (LoadingDialog shows an AlertDialog), and getButton finds them there.
        final ProgressDialog dialog = task.dialog;
        // ProgressWorker sets the task's dialog to null once it is dismissed, so a show that
        // arrives after the work has ended finds nothing to hook.
        if (dialog == null) {
            return;
        }
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Null when the dialog has no positive button, in which case nothing is hooked.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finishCallback is read at click time, so one set after showing is still
                    // used; with none set, a click does nothing and the dialog stays open.
                    if (task.finishCallback != null) {
                        task.finishCallback.onResult(dialog);
                    }
                }
            });
        }
    }
}
