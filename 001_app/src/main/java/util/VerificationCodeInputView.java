/*
 * A six-digit code entry row built from six EditText fields with a dash view in the middle. Each
 * field gets focus, text, key, selection-menu and long-click helpers that receive this view, and
 * the text watcher and key listener also get the field's index. The last field alone handles the
 * editor action. getText joins the fields into one code string, and the listener given to
 * setVerificationCodeListener is only stored in a public field here.
 */
package util;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.VerificationCodeActionModeCallback;
import ui.VerificationCodeEditText;
import ui.VerificationCodeEditorActionListener;
import ui.VerificationCodeFocusListener;
import ui.VerificationCodeKeyListener;
import ui.VerificationCodeLongClickListener;
import app.core2.VerificationCodeWatcher;
import app.core2.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class VerificationCodeInputView extends LinearLayout {
    public static final String TAG = VerificationCodeInputView.class.getSimpleName();

    /**
     * Holds the six fields in screen order, so list index matches the index passed to each field's
     * watcher and key listener; child view indexes differ after the dash.
     */
    public List<EditText> codeFields = new ArrayList<>();
    public VerificationCodeListener listener;

    public interface VerificationCodeListener {
        void onCodeChanged(boolean complete, boolean valid);
    }

    public VerificationCodeInputView(Context context) {
        super(context);
        buildFields(context);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildFields(context);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildFields(context);
    }

    public final void buildFields(Context context) {
        // build 6 code input fields and dash between 3 and 4
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < 6; i++) {
            VerificationCodeEditText codeField = new VerificationCodeEditText(this, context);
            codeField.setGravity(Gravity.CENTER);
            codeField.setTextSize(26.0f);
            codeField.setTextColor(Color.DKGRAY);
            codeField.setInputType(InputType.TYPE_CLASS_NUMBER);
            codeField.setTextIsSelectable(false);
            ViewUtils2.tintTextSelectHandles(codeField, Color.TRANSPARENT);
            // Width 0 with weight 1 on every field and on the dash splits the row into seven equal
            // columns.
            codeField.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

            codeField.setOnFocusChangeListener(new VerificationCodeFocusListener(this, codeField));

            codeField.addTextChangedListener(new VerificationCodeWatcher(this, codeField, i));

            codeField.setOnKeyListener(new VerificationCodeKeyListener(this, codeField, i));

            codeField.setCustomSelectionActionModeCallback(new VerificationCodeActionModeCallback(this));

            codeField.setOnLongClickListener(new VerificationCodeLongClickListener(this));

            // Only the sixth field, index 5, gets the editor action listener.
            if (i == 5) {
                codeField.setOnEditorActionListener(new VerificationCodeEditorActionListener(this));
            }

            // Each field starts with one zero-width space, which getText strips, so an untouched
            // view returns an empty string.
            codeField.setText("\u200b");

            codeFields.add(codeField);

            addView(codeField);

            // Add dash
            if (i + 1 == 3) {
                // The dash is added right after index 2, making it child 3 of this layout.
                TextView minusView = new TextView(context);
                minusView.setGravity(Gravity.CENTER);
                minusView.setTextSize(26.0f);
                minusView.setTextColor(Color.DKGRAY);
                minusView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                minusView.setText("—");
                addView(minusView);
            }
        }
    }

    public static void moveCursorFor(VerificationCodeInputView v, EditText currentField) {
        v.moveCursorToEnd(currentField);
    }

    public final void moveCursorToEnd(EditText currentField) {
        try {
            // Puts the cursor after the last character; an out-of-range position is logged instead
            // of thrown.
            currentField.setSelection(currentField.length());
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, e);
        }
    }

    public String getText() {
        StringBuilder captcha = new StringBuilder();
        // For example, fields holding 1, 2 and 3, with the other three holding only the
        // placeholder, give "123".
        for (int i = 0; i < codeFields.size(); i++) {
            captcha.append(codeFields.get(i).getText().toString().replace("\u200b", ""));
        }
        return captcha.toString();
    }

    public void setVerificationCodeListener(VerificationCodeListener verificationCodeListener) {
        listener = verificationCodeListener;
    }
}
