/*
 * Edits cloneSettings.versionCode through a numeric input dialog, with 0 or less meaning unset.
 * The summary shows the stored number or, when unset, a fixed string resource, and getValue checks
 * the same greater-than-zero rule. The dialog fills in the stored number, hints the version code
 * read from the APK at the host fragment's mApkFilePath, and on OK parses the text, storing 0 when
 * parsing fails.
 */
package app.cloner.setting;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.clone.settings.base.CloneOption;
import app.core2.ViewUtils2;
import app.core2.PackageUtils;
import app.core2.ViewUtils;
import app.settings.InputDialogBuilder;
import app.cloner.icon.LogUtils;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class VersionCodeSetting extends CloneOption {
	public VersionCodeSetting() {
		super(R.drawable.ic_assignment_black_24dp, R.string.dup_0x7f1205c1);
	}

	@Override
	public CharSequence getSummary() {
		int value = getSettings().versionCode;
		// E.g. 42 shows "42", while 0 shows the fallback string instead of a number.
		return value > 0 ? Integer.toString(value) : context.getString(R.string.dup_0x7f1205c3);
	}

	@Override
	public Boolean getValue() {
		return getSettings().versionCode > 0;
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
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				int value = getSettings().versionCode;
				// An unset value leaves the field empty instead of showing 0.
				editText.setText(value > 0 ? Integer.toString(cloneSettings.versionCode) : StringUtils.EMPTY);
				editText.setSelectAllOnFocus(true);
				// Show the APK's own version code as a hint
				try {
					int versionCode = PackageUtils.getApkVersionCode(context, new File(((DetailFragmentRef) host).fragment.mApkFilePath));
					// A result of -1 is treated as having no version code, so no hint is set then;
					// a thrown exception is logged and likewise leaves no hint.
					if (versionCode != -1) {
						editText.setHint(Integer.toString(versionCode));
					}
				} catch (Exception e) {
					LogUtils.logWarning("a.b.a.h1.c.w.p0", e);
				}

				ViewUtils.addClearButton(editText);
				return editText;
			}

			@Override
			public void onLayoutCreated(LinearLayout layout) {
				TextView descriptionTextView = new TextView(context);
				descriptionTextView.setText(R.string.dup_0x7f1205c2);
				ViewUtils2.setTopPaddingDp(descriptionTextView, 16.0F);
				ViewUtils2.setHorizontalPaddingDp(descriptionTextView, 4.0F);
				descriptionTextView.setTextAppearance(context, android.R.style.TextAppearance_Small);
				layout.addView(descriptionTextView);
			}

			@Override
			@NonNull
			public LinearLayout createInputLayout() {
				return new LinearLayout(context);
			}
		};

		input.setTitle(R.string.dup_0x7f1205c1).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			try {
				// An empty field or an out-of-range number makes parseInt throw, and storing 0 in
				// the catch turns the option off.
				getSettings().versionCode = Integer.parseInt(input.getInputText().toString());
			} catch (Exception e) {
				getSettings().versionCode = 0;
			}
			notifyOptionsChanged();
		}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private CloneSettings getSettings() {
		return cloneSettings;
	}
}
