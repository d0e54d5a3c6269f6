package app.clone.ui;

import android.content.DialogInterface;

/**
 * Stateless singleton that clears the tracked current dialog on any dismiss.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface p0) {
        CloneSettingsHelper.currentDialog = null;
    }
}
