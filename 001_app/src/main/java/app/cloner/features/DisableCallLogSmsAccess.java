/*
 * Toggle for the disableCallLogSmsAccess setting; this class supplies only the icon, title and key
 * to ToggleOption.
 */
package app.cloner.features;

import com.ixletia.appcloner.R;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

@Advanced
@SinceVersion("1.4.7")
@FeatureFlag
@ClonerSetting
public class DisableCallLogSmsAccess extends ToggleOption
{
    public DisableCallLogSmsAccess()
    {
        // A summary resource of 0 is passed where other toggles give a string id.
        super(R.drawable.ic_call_black_24dp, 
			  R.string.dup_0x7f120171 /*title*/, 0, 
              "disableCallLogSmsAccess");
    }
    
}
