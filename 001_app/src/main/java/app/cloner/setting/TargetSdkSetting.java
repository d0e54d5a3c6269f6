/*
 * Edits cloneSettings.targetSdkVersion through a numeric input dialog, treating any value of 0 or
 * less as unset. getSummary turns the stored number into text or null, and getValue is derived
 * from that, so both agree on what counts as set. The dialog shows the stored number, hints the
 * target SDK read from the APK at the host fragment's mApkFilePath, and on OK parses the text
 * back, falling back to 0.
 */
package app.cloner.setting;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.core2.ViewUtils2;
import app.core2.PackageUtils;
import app.core2.ViewUtils;
import app.settings.InputDialogBuilder;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import app.cloner.icon.LogUtils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

@ClonerSetting
public class TargetSdkSetting extends CloneOption {
	public TargetSdkSetting() {
		super(R.drawable.ic_assignment_black_24dp, R.string.dup_0x7f120578);
	}

	@Override
	public CharSequence getSummary() {
		int value = getSettings().targetSdkVersion;
		// E.g. 33 gives "33"; 0 or -1 give null, which getValue reads as off.
		return value > 0 ? Integer.toString(value) : null;
	}

	@Override
	public Boolean getValue() {
		return getSummary() != null;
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
				int value = getSettings().targetSdkVersion;
				// An unset value shows as an empty field rather than "0", so the hint stays
				// visible.
				editText.setText(value > 0 ? Integer.toString(cloneSettings.targetSdkVersion) : StringUtils.EMPTY);
				editText.setSelectAllOnFocus(true);

				// Show the APK's own target SDK as a hint
				try {
					// Any failure reading the APK is caught below and only logged, so the dialog
					// still opens, just without a hint; a null info likewise leaves no hint.
					ApplicationInfo info = PackageUtils.getApkApplicationInfo(context, new File(((DetailFragmentRef) host).fragment.mApkFilePath));
					if (info != null) {
						editText.setHint(Integer.toString(info.targetSdkVersion));
					}
				} catch (Exception e) {
					LogUtils.logWarning("a.b.a.h1.c.w.o0", e);
				}

				ViewUtils.addClearButton(editText);
				return editText;
			}

			@Override
			@SuppressLint("SetTextI18n")
			public void onLayoutCreated(LinearLayout layout) {
				TextView descriptionTextView = new TextView(context);
				descriptionTextView.setText(context.getString(R.string.dup_0x7f120579) + "\n\n" + context.getString(R.string.dup_0x7f12044b));
				ViewUtils2.setTopPaddingDp(descriptionTextView, 16.0F);
				ViewUtils2.setHorizontalPaddingDp(descriptionTextView, 4.0F);
				descriptionTextView.setTextAppearance(context, android.R.style.TextAppearance_Small);
				layout.addView(descriptionTextView);
			}

			@Override
			@NonNull
			public LinearLayout createInputLayout() {
				// A plain LinearLayout holds the field; nothing in this dialog sets an error on
				// it.
				return new LinearLayout(context);
			}
		};

		input.setTitle(R.string.dup_0x7f120578).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			try {
				// Clearing the field makes parseInt throw, so the catch stores 0 and the option
				// turns off; a number too large for int, e.g. 99999999999, is reset to 0 the same
				// way.
				getSettings().targetSdkVersion = Integer.parseInt(input.getInputText().toString());
			} catch (Exception e) {
				getSettings().targetSdkVersion = 0;
			}
			notifyOptionsChanged();
		}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private CloneSettings getSettings() {
		return cloneSettings;
	}
}
