/*
 * Edits cloneSettings.sharedUserId through an input dialog that checks the value on each change,
 * and reports the option as on while the value is not blank. activate stops hosts that are not
 * premium from enabling it, with a centred toast, but an already set value can be edited freely.
 * The option is offered only while signAsSystemApp is off, and SignAsSystemAppSetting is offered
 * only while sharedUserId is blank, so once either is set the other is hidden.
 */
package app.cloner.setting;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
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

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

@SinceVersion("1.5.22")
@DocumentationUrl("https://blog.example/2019/05/24/shared-user-id-process-name/")
@ClonerSetting
public class SharedUserIdSetting extends CloneOption {
	public SharedUserIdSetting() {
		super(R.drawable.ic_shield_account_black_24dp, R.string.dup_0x7f120547);
	}

	@Override
	public CharSequence getSummary() {
		// Unlike ProcessNameSetting, the summary is a fixed string resource with no format
		// argument.
		return context.getString(R.string.dup_0x7f120546);
	}

	@Override
	public Boolean getValue() {
		return StringUtils.isNotBlank(getSettings().sharedUserId);
	}

	@Override
	public void activate() {
		if (!getValue()) {
			// Only the unset-to-set direction is gated; with a value already present the dialog
			// opens even without premium.
			if (!((DetailFragmentRef) host).isPremium()) {
				Toast toast = Toast.makeText(context, R.string.dup_0x7f1201c0, Toast.LENGTH_SHORT);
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
				// Set before the watcher is added, so filling in the stored value does not trigger
				// validation; createInputLayout validates the stored value instead.
				editText.setText(getSettingsFrom().sharedUserId);
				editText.setSelectAllOnFocus(true);
				editText.setHint(R.string.dup_0x7f120547);
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

					}

					@Override
					public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

					}

					@Override
					public void afterTextChanged(Editable editable) {
						validateSharedUserId(editable.toString());
					}
				});
				ViewUtils.addClearButton(editText);
				return editText;
			}

			@Override
			@SuppressLint("SetTextI18n")
			public void onLayoutCreated(LinearLayout layout) {
				TextView descriptionTextView = new TextView(context);
				descriptionTextView.setText(context.getString(R.string.dup_0x7f120545));
				ViewUtils2.setTopPaddingDp(descriptionTextView, 16.0F);
				ViewUtils2.setHorizontalPaddingDp(descriptionTextView, 4.0F);
				descriptionTextView.setTextAppearance(context, android.R.style.TextAppearance_Small);
				layout.addView(descriptionTextView);
			}

			public TextInputLayout inputLayout;

			public final void validateSharedUserId(final String sharedUserId) {
				// There is no lowercase-first check here, unlike the process name: "Com.example"
				// passes, while "example" fails the pattern. Clearing first means a blank value
				// shows no error.
				inputLayout.setError(null);

				if (!StringUtils.isBlank(sharedUserId)) {
					// Requires at least two dot-separated word segments
					if (!Pattern.matches("(\\w+)\\.(\\w+)[\\w.]*?", sharedUserId)) {
						inputLayout.setError(context.getString(R.string.dup_0x7f1201ea));
					}
				}
			}

			@Override
			@NonNull
			public LinearLayout createInputLayout() {
				inputLayout = new TextInputLayout(context);
				// Runs after inputLayout is assigned, so an invalid stored value is flagged as
				// soon as the dialog appears.
				validateSharedUserId(getSettings().sharedUserId);
				return inputLayout;
			}
		};

		input.setTitle(R.string.dup_0x7f120547).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			// Stored as typed even while an error is showing; an empty field turns the option off
			// through getValue.
			getSettings().sharedUserId = input.getInputText().toString();
			notifyOptionsChanged();
		}).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	public boolean isAvailable() {
		// Hidden while signAsSystemApp is on.
		return !cloneSettings.signAsSystemApp;
	}

	private CloneSettings getSettings() {
		return cloneSettings;
	}

	private CloneSettings getSettingsFrom() {
		return cloneSettings;
	}
}
