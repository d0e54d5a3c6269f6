/*
 * Plain toggle bound to the makeHomeApp setting, with icon, title and description resources and no
 * activation logic of its own.
 */
package app.features.system;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.4.7")
@ClonerSetting
public class MakeHomeAppSetting extends ToggleOption {

    public MakeHomeAppSetting() {
        super(R.drawable.ic_home_black_24dp,
                R.string.make_home_app,
                R.string.make_home_app_desc,
                "makeHomeApp");
    }

}
