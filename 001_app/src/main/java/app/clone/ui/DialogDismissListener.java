package app.clone.ui;

import android.content.DialogInterface;

/**
 * Stateless singleton that clears CloneSettingsHelper.infoDialog on any dismiss, so the next
 * call can show it again.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface p0) {
        CloneSettingsHelper.infoDialog = null;
    }
}
