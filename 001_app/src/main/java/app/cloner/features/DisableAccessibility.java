/*
 * Toggle for the disableAccessibilityServices setting that is hidden when the clone keeps a
 * persistent accessibility service.
 */
package app.cloner.features;

import com.ixletia.appcloner.R;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

@ClonerSetting
public class DisableAccessibility extends ToggleOption
{
    public DisableAccessibility()
    {
        super(R.drawable.ic_accessibility_black_24dp, 
			  R.string.dup_0x7f120164 /*title*/, R.string.dup_0x7f120181 /*summary*/, 
              "disableAccessibilityServices");
    }
	
	@Override
	public boolean isAvailable()
	{
		// Available unless both persistentApp and persistentAppAccessibilityService are true;
		// either flag being false makes it available.
		return !cloneSettings.persistentApp
			|| !cloneSettings.persistentAppAccessibilityService;
	}
	
}
