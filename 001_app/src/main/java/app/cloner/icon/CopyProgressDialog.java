/*
 * Message dialog whose action button belongs to an ImportProgressDialog. A tap sets that dialog's
 * cancelled flag and then dismisses it. The linked dialog is fixed when the object is constructed.
 */
package app.cloner.icon;

import android.content.Context;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.core.util.MessageDialogBuilder;

/**
 * The progress dialog of an APK import. Its action button cancels the import and closes it.
 */
public class CopyProgressDialog extends MessageDialogBuilder {
    public final ImportProgressDialog importDialog;

    public CopyProgressDialog(ImportProgressDialog importDialog, Context context) {
        super(context);
        this.importDialog = importDialog;
        // Shows the action button; the dialog itself stays non-cancelable.
        setCancelable(true);
    }

    @Override
    public void onButtonClick(Button actionButton, AlertDialog dialog) {
        importDialog.cancelled = true;
        importDialog.dismissDialog();
    }
}
