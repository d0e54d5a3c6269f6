/*
 * Toggle for the stethoSupport setting that only premium hosts may switch on; turning it off is
 * never blocked.
 */
package app.cloner.setting;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import android.view.Gravity;
import android.widget.Toast;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

@FeatureFlag
@ClonerSetting
public class StethoSupportSetting extends ToggleOption {
	public StethoSupportSetting() {
		super(R.drawable.ic_stethoscope_black_24, R.string.dup_0x7f120573, R.string.dup_0x7f120572, "stethoSupport");
	}

	@Override
	public void activate() {
		// When the setting is off and the host is not premium, a centred toast is shown and
		// super.activate is skipped, so the value stays false.
		if (!cloneSettings.stethoSupport) {
			if (!((DetailFragmentRef) host).isPremium()) {
				Toast toast = Toast.makeText(context, R.string.dup_0x7f1201c0, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		}

		super.activate();
	}
}
