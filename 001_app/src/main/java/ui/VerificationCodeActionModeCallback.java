/*
 * Every callback returns false or does nothing, so the action mode is never created and no
 * selection menu appears over the field.
 */
package ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import util.VerificationCodeInputView;

/**
 * Refuses the text selection action mode, so no cut/copy/paste bar opens over a code field.
 */
public class VerificationCodeActionModeCallback implements ActionMode.Callback {
    public final VerificationCodeInputView codeView;

    public VerificationCodeActionModeCallback(VerificationCodeInputView codeView) {
        this.codeView = codeView;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false from onCreateActionMode cancels the mode at once, so the later callbacks
        // are not expected to run.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
