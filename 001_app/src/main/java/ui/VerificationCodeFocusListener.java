/*
 * Listens on one code field and, when it gains focus, hands caret placement to
 * VerificationCodeInputView.moveCursorFor.
 */
package ui;

import android.view.View;
import android.widget.EditText;

import util.VerificationCodeInputView;

/**
 * Puts the caret at the end of a code field when it gains focus.
 */
public class VerificationCodeFocusListener implements View.OnFocusChangeListener {
    public final VerificationCodeInputView codeView;
    public final EditText editText;

    public VerificationCodeFocusListener(VerificationCodeInputView codeView, EditText editText) {
        this.codeView = codeView;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Uses the field given at construction, not v. Losing focus does nothing.
            VerificationCodeInputView.moveCursorFor(codeView, editText);
        }
    }
}
