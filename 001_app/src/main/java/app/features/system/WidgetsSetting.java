/*
 * Plain toggle bound to the disableWidgets setting, with no description resource and no behaviour
 * beyond the base toggle.
 */
package app.features.system;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@ClonerSetting
public class WidgetsSetting extends ToggleOption {

    public WidgetsSetting() {
        super(R.drawable.ic_widgets_black_24dp,
                R.string.disable_widgets,
                0,
                "disableWidgets");
    }

}
