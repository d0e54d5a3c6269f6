/*
 * Lets the user enter a string kept in cloneSettings.sendBroadcastOnStart through a one-field
 * input dialog, and reports the option as on while that string has non-whitespace content.
 * activate builds an InputDialogBuilder subclass that fills the field with the stored value and
 * adds a description below it. OK writes the typed text back and calls notifyOptionsChanged, while
 * Cancel leaves the setting untouched.
 */
package app.cloner.setting;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.core2.ViewUtils2;
import app.core2.ViewUtils;
import app.settings.InputDialogBuilder;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.google.android.material.textfield.TextInputLayout;

import org.apache.commons.lang3.StringUtils;

@SinceVersion("1.5.22")
@FeatureFlag
@DocumentationUrl("https://blog.example/2019/05/24/send-broadcast-on-start/")
@ClonerSetting
public class BroadcastOnStartSetting extends CloneOption {
	public BroadcastOnStartSetting() {
		super(R.drawable.ic_bullhorn, R.string.dup_0x7f12052e);
	}

	@Override
	public Boolean getValue() {
		// isNotBlank means a value of only spaces counts as off, the same as null or empty.
		return StringUtils.isNotBlank(getSettings().sendBroadcastOnStart);
	}

	@Override
	public void activate() {
		final InputDialogBuilder input = new InputDialogBuilder(context) {
			@Override
			public EditText createEditText() {
				EditText editText = super.createEditText();
				LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				editText.setLayoutParams(editTextParams);
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				// Filling in the stored value together with select-all-on-focus lets the user
				// replace the whole entry just by typing.
				editText.setText(getSettings().sendBroadcastOnStart);
				editText.setSelectAllOnFocus(true);
				editText.setHint(R.string.dup_0x7f12052b);
				ViewUtils.addClearButton(editText);
				return editText;
			}

			@Override
			@SuppressLint("SetTextI18n")
			public void onLayoutCreated(LinearLayout layout) {
				TextView descriptionTextView = new TextView(context);
				StringBuilder message = new StringBuilder();
				// The literal "<packageName>/<className>" is substituted as the format argument of
				// the string resource, so that placeholder text itself appears in the description.
				message.append(context.getString(R.string.dup_0x7f12052c, "<packageName>/<className>"));
				message.append("\n\n");
				message.append(context.getString(R.string.dup_0x7f12052d));
				descriptionTextView.setText(message.toString());
				ViewUtils2.setTopPaddingDp(descriptionTextView, 16.0F);
				ViewUtils2.setHorizontalPaddingDp(descriptionTextView, 4.0F);
				descriptionTextView.setTextAppearance(context, android.R.style.TextAppearance_Small);
				layout.addView(descriptionTextView);
			}

			public TextInputLayout inputLayout;

			@Override
			@NonNull
			public LinearLayout createInputLayout() {
				inputLayout = new TextInputLayout(context);
				return inputLayout;
			}
		};

		input.setTitle(R.string.dup_0x7f12052e).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			// The text is stored without validation or trimming; clearing the field stores an
			// empty string, which getValue then reports as off.
			getSettings().sendBroadcastOnStart = input.getInputText().toString();
			notifyOptionsChanged();
		}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private CloneSettings getSettings() {
		return cloneSettings;
	}
}
