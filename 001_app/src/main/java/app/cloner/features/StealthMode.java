/*
 * Toggle for the stealthMode setting, declared as needing the SYSTEM_ALERT_WINDOW permission.
 * Whether it is available depends on the fakeCalculator setting rather than on a version check.
 */
package app.cloner.features;

import com.ixletia.appcloner.R;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.ToggleOption;

@RequiredPermission("android.permission.SYSTEM_ALERT_WINDOW")
@FeatureFlag
@ClonerSetting
public class StealthMode extends ToggleOption
{
    public StealthMode()
    {
        super(R.drawable.ic_stealth_black_24dp,
			  R.string.dup_0x7f120381 /*title*/, R.string.dup_0x7f12056f /*summary*/,
              "stealthMode");
    }

	@Override
	public boolean isAvailable()
	{
		// unavailable while the fake calculator is enabled
		return !cloneSettings.fakeCalculator;
	}

}
