/*
 * Input dialog builder whose text field uses URI text input, so the keyboard suits typing an
 * address.
 */
package app.ui.handlers;

import app.settings.InputDialogBuilder;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletia.appcloner.activity.HtmlEditorActivity;

public class HtmlEditorInputView extends InputDialogBuilder {

	public HtmlEditorInputView(HtmlEditorActivity activity, Context context) {
		super(context);
	}

	@Override
	public EditText createEditText() {
		TextView editText = super.createEditText();
		// This replaces any input type the superclass set. The cast back to EditText throws if
		// super returns another kind of TextView.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		return (EditText) editText;
	}
}
