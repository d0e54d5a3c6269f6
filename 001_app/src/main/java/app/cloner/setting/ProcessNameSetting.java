/*
 * Edits cloneSettings.processName through an input dialog that checks the name as it is typed, and
 * reports the option as on while that name is not blank. activate first gates enabling: when no
 * name is set and the host's purchase manager does not report DonateLargeFeature as purchased, it
 * shows a centred toast and stops. Otherwise the dialog opens with the stored name, validateName
 * marks the TextInputLayout on each text change, and OK stores the text and calls
 * notifyOptionsChanged.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;
import com.google.android.material.textfield.TextInputLayout;

import app.feature.DonateLargeFeature;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

@SinceVersion("1.5.22")
@FeatureFlag
@DocumentationUrl("https://blog.example/2019/05/24/shared-user-id-process-name/")
@ClonerSetting
public class ProcessNameSetting extends CloneOption {
	public ProcessNameSetting() {
		super(R.drawable.ic_cogs, R.string.dup_0x7f1204d3);
	}

	@Override
	public CharSequence getSummary() {
		// The summary is one string resource formatted with the resource that SharedUserIdSetting
		// uses as its title.
		return context.getString(R.string.dup_0x7f1204d2, context.getString(R.string.dup_0x7f120547));
	}

	@Override
	public Boolean getValue() {
		return StringUtils.isNotBlank(getSettings().processName);
	}

	@Override
	public void activate() {
		// The purchase check runs only when no name is set, so an existing value can still be
		// edited or cleared without the purchase.
		if (!getValue()) {
			if (!((DetailFragmentRef) host).purchaseManager.isPurchasedClass(DonateLargeFeature.class, false)) {
				Toast toast = Toast.makeText(context, R.string.dup_0x7f1201bd, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		}

		final InputDialogBuilder input = new InputDialogBuilder(context) {
			@Override
			public EditText createEditText() {
				EditText editText = super.createEditText();
				LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				editText.setLayoutParams(editTextParams);
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				// The text is set before the watcher is attached, so filling it in does not run
				// validateName; the stored value is checked instead in createInputLayout once
				// inputLayout exists.
				editText.setText(getSettingsFrom().processName);
				editText.setSelectAllOnFocus(true);
				editText.setHint(R.string.dup_0x7f1204d3);
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

					}

					@Override
					public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

					}

					@Override
					public void afterTextChanged(Editable editable) {
						validateName(editable.toString());
					}
				});
				ViewUtils.addClearButton(editText);
				return editText;
			}

			@Override
			@SuppressLint("SetTextI18n")
			public void onLayoutCreated(LinearLayout layout) {
				TextView descriptionTextView = new TextView(context);
				StringBuilder message = new StringBuilder();
				message.append(context.getString(R.string.dup_0x7f1204cf));
				message.append("\n\n");
				message.append(context.getString(R.string.dup_0x7f1204d0));
				message.append("\n\n");
				message.append(context.getString(R.string.dup_0x7f1204d1));
				descriptionTextView.setText(message.toString());
				ViewUtils2.setTopPaddingDp(descriptionTextView, 16.0F);
				ViewUtils2.setHorizontalPaddingDp(descriptionTextView, 4.0F);
				descriptionTextView.setTextAppearance(context, android.R.style.TextAppearance_Small);
				layout.addView(descriptionTextView);
			}

			public TextInputLayout inputLayout;

			public final void validateName(final String name) {
				// Any earlier error is cleared first, so a blank name, which skips both checks,
				// leaves the field without an error.
				inputLayout.setError(null);

				if (!StringUtils.isBlank(name)) {
					// E.g. "Com.example" fails here, and so does "1a.b", since a digit is not
					// lowercase.
					if (!Character.isLowerCase(name.charAt(0))) {
						inputLayout.setError(context.getString(R.string.dup_0x7f1204ce));
						return;
					}

					// Requires at least two dot-separated word segments
					if (!Pattern.matches("(\\w+)\\.(\\w+)[\\w.]*?", name)) {
						// Pattern.matches requires the whole name to fit: "com.example.app"
						// passes, while "example" has no dot and reaches this error.
						inputLayout.setError(context.getString(R.string.dup_0x7f1201ea));
					}
				}
			}

			@Override
			@NonNull
			public LinearLayout createInputLayout() {
				inputLayout = new TextInputLayout(context);
				// Validating right after inputLayout is assigned shows an error at once when the
				// stored name is already invalid.
				validateName(getSettings().processName);
				return inputLayout;
			}
		};

		input.setTitle(R.string.dup_0x7f1204d3).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			// A shown error does not stop OK: whatever text is in the field is stored, and an
			// empty field turns the option off.
			getSettings().processName = input.getInputText().toString();
			notifyOptionsChanged();
		}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private CloneSettings getSettings() {
		return cloneSettings;
	}

	private CloneSettings getSettingsFrom() {
		return cloneSettings;
	}
}
