/*
 * Each field gets its own listener, holding the field's index in codeView.codeFields; index 0 has
 * no field before it.
 */
package ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import util.VerificationCodeInputView;

/**
 * Backspace in a field that holds only its placeholder goes back one field and clears that
 * field's digit. Other keys are left to the field.
 */
public class VerificationCodeKeyListener implements View.OnKeyListener {
    public final VerificationCodeInputView codeView;
    public final EditText editText;
    public final int index;

    public VerificationCodeKeyListener(VerificationCodeInputView codeView, EditText editText, int index) {
        this.codeView = codeView;
        this.editText = editText;
        this.index = index;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Removing the zero-width placeholder before measuring leaves only digits. A field that
        // holds a digit returns false, so the default delete removes the digit.
        if (keyCode != KeyEvent.KEYCODE_DEL || editText.getText().toString().replace("\u200B", "").length() > 0) {
            return false;
        }
        // Only key down moves focus, but the matching key up is consumed too, so one press moves
        // one field. In field 0 the key is consumed and nothing moves.
        if (event.getAction() == KeyEvent.ACTION_DOWN && index > 0) {
            EditText previousEditText = codeView.codeFields.get(index - 1);
            // Setting just the placeholder clears the previous field's digit while keeping the
            // placeholder in front.
            previousEditText.setText("\u200B");
            codeView.moveCursorToEnd(previousEditText);
            previousEditText.requestFocus();
        }
        // Consumed, so the placeholder itself is never deleted.
        return true;
    }
}
