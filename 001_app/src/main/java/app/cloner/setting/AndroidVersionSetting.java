/*
 * Reports the Android version option as on when any of eight androidVersion* strings in
 * cloneSettings is non-empty, and opens AndroidVersionDialog to edit them. Dismissing the dialog
 * triggers notifyOptionsChanged so the displayed state is recomputed.
 */
package app.cloner.setting;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.dialog.AndroidVersionDialog;

import android.text.TextUtils;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class AndroidVersionSetting extends CloneOption {
	public AndroidVersionSetting() {
		super(R.drawable.ic_info_black_24dp, R.string.dup_0x7f120158);
	}

	@Override
	public Boolean getValue() {
		// TextUtils.isEmpty treats null and "" alike, so one filled field, e.g. only the security
		// patch, is enough to report true.
		return !TextUtils.isEmpty(cloneSettings.androidVersionSdk)
				|| !TextUtils.isEmpty(cloneSettings.androidVersionSdkInt)
				|| !TextUtils.isEmpty(cloneSettings.androidVersionPreviewSdkInt)
				|| !TextUtils.isEmpty(cloneSettings.androidVersionCodename)
				|| !TextUtils.isEmpty(cloneSettings.androidVersionIncremental)
				|| !TextUtils.isEmpty(cloneSettings.androidVersionRelease)
				|| !TextUtils.isEmpty(cloneSettings.androidVersionBaseOs)
				|| !TextUtils.isEmpty(cloneSettings.androidVersionSecurityPatch);
	}

	@Override
	public void activate() {
		new AndroidVersionDialog(context, cloneSettings).setOnDismissListener(dialog -> notifyOptionsChanged()).show();
	}
}
