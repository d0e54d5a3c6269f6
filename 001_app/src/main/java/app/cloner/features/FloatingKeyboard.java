/*
 * Option that switches an in-app floating keyboard by setting inAppFloatingKeyboard to the marker
 * "default" or to null. It is offered only while keyboardAdjust is NO_CHANGE.
 */
package app.cloner.features;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import org.apache.commons.lang3.StringUtils;

@SinceVersion("1.5.26")
@FeatureFlag
@ClonerSetting
public class FloatingKeyboard extends CloneOption {
    public FloatingKeyboard() {
        super(R.drawable.ic_keyboard, R.string.dup_0x7f12028f);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f12028e);
    }

    @Override
    public final Boolean getValue() {
        // Null, empty and whitespace-only strings all count as off.
        return !StringUtils.isBlank(cloneSettings.inAppFloatingKeyboard);
    }

    @Override
    public boolean isAvailable() {
        return cloneSettings.keyboardAdjust == CloneSettings.KeyboardAdjust.NO_CHANGE;
    }

    @Override
    public void activate() {
        // Uses the same blank test as getValue, so a whitespace-only value is treated as off and
        // replaced with "default"; any other value is cleared to null.
        if (StringUtils.isBlank(cloneSettings.inAppFloatingKeyboard)) {
            cloneSettings.inAppFloatingKeyboard = "default";
        } else {
            cloneSettings.inAppFloatingKeyboard = null;
        }

        notifyOptionsChanged();
    }
}
