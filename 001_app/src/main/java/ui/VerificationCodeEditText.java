/*
 * Caret moves are caught in onSelectionChanged and handed back to the owning
 * VerificationCodeInputView.
 */
package ui;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

import util.VerificationCodeInputView;

/**
 * One digit field of a VerificationCodeInputView. The caret is kept after the field's text, so the
 * zero-width placeholder always stays in front of the digit.
 */
@SuppressLint("ViewConstructor")
public class VerificationCodeEditText extends AppCompatEditText {
    public final VerificationCodeInputView codeView;

    public VerificationCodeEditText(VerificationCodeInputView codeView, Context context) {
        super(context);
        this.codeView = codeView;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Also called from the superclass constructor, before codeView is set.
        if (codeView != null && (selStart != length() || selEnd != length())) {
            // Runs for a caret or selection anywhere but the end. With text of length 2, a tap at
            // 0 reports (0, 0) and is moved. Once the selection reports (2, 2) the condition is
            // false, which stops any repeat.
            codeView.moveCursorToEnd(this);
        }
    }
}
