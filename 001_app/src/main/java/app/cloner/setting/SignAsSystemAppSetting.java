/*
 * Toggle for the signAsSystemApp setting that is offered only while sharedUserId is blank and that
 * only premium hosts may switch on.
 */
package app.cloner.setting;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;
import app.core.util.UiUtils;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import org.apache.commons.lang3.StringUtils;

@FeatureFlag
@ClonerSetting
public class SignAsSystemAppSetting extends ToggleOption {
	public SignAsSystemAppSetting() {
		super(R.drawable.ic_adb_black_24dp, R.string.dup_0x7f120555, R.string.dup_0x7f120554, "signAsSystemApp");
	}

	@Override
	public boolean isAvailable() {
		return StringUtils.isBlank(cloneSettings.sharedUserId);
	}

	@Override
	public void activate() {
		// The gate applies only while the setting is off; switching it off always reaches
		// super.activate, and a refused attempt shows a snackbar on the main activity.
		if (!cloneSettings.signAsSystemApp) {
			if (!((DetailFragmentRef) host).isPremium()) {
				UiUtils.showSnackbar(MainActivity.getInstance(), R.string.dup_0x7f1201c0, false);
				return;
			}
		}

		super.activate();
	}
}
