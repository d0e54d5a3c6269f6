/*
 * Runnable with no fields, so a single shared INSTANCE serves every post and the private
 * constructor blocks other copies. Running it only dismisses the current snackbar.
 */
package app.clone.ui;

import app.core.util.UiUtils;

/**
 * Stateless singleton posted once the shared zip is ready: it removes the "preparing files"
 * snackbar.
 */
public final class ShareCompletedAction implements Runnable {

    public static final ShareCompletedAction INSTANCE = new ShareCompletedAction();

    private ShareCompletedAction() {
    }

    @Override
    public final void run() {
        UiUtils.dismissSnackbar();
    }
}
