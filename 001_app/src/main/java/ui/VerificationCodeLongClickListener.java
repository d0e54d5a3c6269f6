/*
 * Returning true marks each long press as handled, so the view's default long-press handling,
 * which would start text selection, is skipped.
 */
package ui;

import android.view.View;

import util.VerificationCodeInputView;

/**
 * Consumes long presses on a code field, so they start no text selection.
 */
public class VerificationCodeLongClickListener implements View.OnLongClickListener {
    public final VerificationCodeInputView codeView;

    public VerificationCodeLongClickListener(VerificationCodeInputView codeView) {
        this.codeView = codeView;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
