/*
 * Toggle row stored under "roundIconSupport", whose summary joins two resource strings with a
 * single space.
 */
package app.settings.items;

import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.22")
public class RoundIconItem extends ToggleOption {

    public RoundIconItem() {
        super(R.drawable.ic_image_broken_variant, R.string.dup_0x7f120042, 0, "roundIconSupport");
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f120041)
                + ' ' + context.getString(R.string.dup_0x7f120187);
    }
}
