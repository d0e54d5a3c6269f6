/*
 * Edits cloneSettings.versionName through a free-text input dialog and reports the option as on
 * while the name is not blank. The summary shows the stored name or, when it is blank, a fixed
 * string resource. The dialog fills in the stored name, hints the version name read from the APK
 * at the host fragment's mApkFilePath, and OK stores the text unchanged before calling
 * notifyOptionsChanged.
 */
package app.cloner.setting;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.core2.ViewUtils;
import app.core2.PackageUtils;
import app.settings.InputDialogBuilder;
import app.cloner.icon.LogUtils;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

@ClonerSetting
public class VersionNameSetting extends CloneOption {
	public VersionNameSetting() {
		super(R.drawable.ic_assignment_black_24dp, R.string.dup_0x7f1205c4);
	}

	@Override
	public CharSequence getSummary() {
		String value = getSettings().versionName;
		// A name of only spaces counts as blank here, so the fallback string is shown for it.
		return StringUtils.isNotBlank(value) ? value : context.getString(R.string.dup_0x7f1205c3);
	}

	@Override
	public Boolean getValue() {
		return StringUtils.isNotBlank(getSettings().versionName);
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
				String value = getSettings().versionName;
				// This check uses isEmpty, not isNotBlank, so a spaces-only name is still put back
				// into the field.
				editText.setText(!TextUtils.isEmpty(value) ? cloneSettings.versionName : StringUtils.EMPTY);
				editText.setSelectAllOnFocus(true);
				// Show the APK's own version name as a hint
				try {
					String versionName = PackageUtils.getApkVersionName(context, new File(((DetailFragmentRef) host).fragment.mApkFilePath));
					// A null or empty name read from the APK leaves the field without a hint; a
					// thrown exception is logged with the same result.
					if (!TextUtils.isEmpty(versionName)) {
						editText.setHint(versionName);
					}
				} catch (Exception e) {
					LogUtils.logWarning("a.b.a.h1.c.w.q0", e);
				}

				ViewUtils.addClearButton(editText);
				return editText;
			}

			@Override
			@NonNull
			public LinearLayout createInputLayout() {
				return new LinearLayout(context);
			}
		};

		input.setTitle(R.string.dup_0x7f1205c4).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			// No parsing is done; clearing the field stores "", which getValue reports as off.
			getSettings().versionName = input.getInputText().toString();
			notifyOptionsChanged();
		}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private CloneSettings getSettings() {
		return cloneSettings;
	}
}
