/*
 * Hides the keyboard for any action key, whatever the action id or event.
 */
package ui;

import android.view.KeyEvent;
import android.widget.TextView;

import app.core2.ViewUtils;

import util.VerificationCodeInputView;

/**
 * The keyboard's action key in the last code field closes the keyboard.
 */
public class VerificationCodeEditorActionListener implements TextView.OnEditorActionListener {
    public final VerificationCodeInputView codeView;

    public VerificationCodeEditorActionListener(VerificationCodeInputView codeView) {
        this.codeView = codeView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ViewUtils.hideSoftInput(v);
        // Returning true consumes the action, so the framework's default handling, such as moving
        // focus, is skipped.
        return true;
    }
}
