/*
 * Input dialog builder whose text field shows a hint and enables the dialog button held in
 * buttonRef only while the text is non-empty. The reference is read on each edit, so the button
 * can be stored there after the field has been created.
 */
package app.ui.handlers;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.PreferencesEditorActivity;

import app.settings.InputDialogBuilder;

import java.util.concurrent.atomic.AtomicReference;

public class PreferencesEditorInputView extends InputDialogBuilder {

	/**
	 * A raw AtomicReference that is cast to Button when read. While it holds null, edits change
	 * nothing.
	 */
	public final AtomicReference buttonRef;

	public PreferencesEditorInputView(
			PreferencesEditorActivity activity,
			Context context,
			AtomicReference buttonRef
	) {
		super(context);
		this.buttonRef = buttonRef;
	}

	@Override
	public EditText createEditText() {
		TextView editText = super.createEditText();
		editText.setHint(R.string.dup_0x7f12033a);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(
					CharSequence s,
					int start,
					int count,
					int after
			) {
				// nothing to do
			}

			@Override
			public void onTextChanged(
					CharSequence s,
					int start,
					int before,
					int count
			) {
				// nothing to do
			}

			@Override
			public void afterTextChanged(Editable s) {
				Button button = (Button) buttonRef.get();
				if (button != null) {
					// Deleting the last character gives length 0 and disables the button; typing
					// one character enables it again. Only edits trigger this, so the button keeps
					// whatever state it had before the first edit.
					button.setEnabled(s.length() > 0);
				}
			}
		});
		return (EditText) editText;
	}
}
