/*
 * Base text watcher that parses an edit's text as an int and passes it to the subclass, resetting
 * unparseable input to 1. setValue writes a number and selects all of it, so the next keystroke
 * replaces it.
 */
package app.clone.dialog;

import app.cloner.icon.LogUtils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class NumericTextWatcher implements TextWatcher {
    public static final String tag = NumericTextWatcher.class.getSimpleName();
    public final Handler handler = new Handler();

    public abstract void onValueParsed(int value);

    @SuppressLint({"SetTextI18n"})
    public void setValue(EditText to, int value) {
        to.setText(Integer.toString(value));
        Editable editable = to.getText();
        Selection.setSelection(editable, 0, editable.length());
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Parsing is posted to the handler, so it runs after the current change notification.
        // Empty, non-numeric or out-of-range text, such as "" or "99999999999", is replaced with
        // "1". That edit triggers this watcher again, which then reports 1.
        this.handler.post(() -> {
            try {
                onValueParsed(Integer.parseInt(s.toString()));
            } catch (Exception e) {
                LogUtils.logWarning(tag, e);
                s.clear();
                s.append(Integer.toString(1));
                Selection.setSelection(s, 0, s.length());
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
