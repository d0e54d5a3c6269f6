/*
 * Drives one of six single-character fields of a verification code view. Each field keeps a
 * zero-width space in front of its character. Deleting in a field that looks empty therefore
 * empties it, and this watcher turns that into a move back to the previous field. After each
 * change the full code goes to the dialog's callback to be checked, and an entered character moves
 * focus to the next field.
 */
package app.core2;

import app.dialog.VerificationDialog;
import app.dialog.VerificationDialog.CodeVerifierCallback;
import app.text.DialogHelper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import util.VerificationCodeInputView;

public class VerificationCodeWatcher implements TextWatcher {

    public final VerificationCodeInputView codeView;
    public final EditText editText;
    public final int index;

    public VerificationCodeWatcher(VerificationCodeInputView codeView, EditText editText, int index) {
        this.codeView = codeView;
        this.editText = editText;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field means the zero-width space was deleted, so the marker is restored here
        // and the previous field is cleared and focused.
        if (editText.length() == 0) {
            editText.setText("\u200B");
            VerificationCodeInputView.moveCursorFor(codeView, editText);
            if (index > 0) {
                EditText previousEditText = codeView.codeFields.get(index - 1);
                previousEditText.setText("\u200B");
                codeView.moveCursorToEnd(previousEditText);
                previousEditText.requestFocus();
            }
        }
        if (codeView.listener != null) {
            String text = codeView.getText();
            // The listener must be a CodeVerifierCallback; this cast fails for any other type.
            CodeVerifierCallback callback = (CodeVerifierCallback) codeView.listener;
            if (callback.dialog.okButton != null) {
                boolean complete = text.length() == 6;
                boolean matches = text.equals(callback.expectedCode);
                Runnable check = () -> callback.onCodeChecked(complete, matches);
                // Pending checks are cancelled first so that only the latest text is reported.
                callback.dialog.handler.removeCallbacksAndMessages(null);
                // A complete code is checked after a short delay, an incomplete one right away
                if (!complete) {
                    check.run();
                } else {
                    callback.dialog.handler.postDelayed(check, 250L);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean updateText = false;
        String newText = s.toString();
        if (newText.length() > 2) {
            newText = newText.substring(newText.length() - 1);
            updateText = true;
        }
        if (!newText.startsWith("\u200B")) {
            newText = DialogHelper.concat("\u200B", newText);
            updateText = true;
        }
        if (updateText) {
            // setText runs this watcher again; the second pass finds the text already in shape, so
            // it does not set it again.
            editText.setText(newText);
        }
        if (newText.length() > 1) {
            // Index 5 is the last of the six fields, so focus stays there.
            if (index < 5) {
                EditText nextEditText = codeView.codeFields.get(index + 1);
                codeView.moveCursorToEnd(nextEditText);
                nextEditText.requestFocus();
            } else {
                VerificationCodeInputView.moveCursorFor(codeView, editText);
            }
        }
    }
}
