/*
 * Multiple-choice option for the clone's login integration behavior. It gives ChoiceOption the key
 * "facebookLoginBehavior", three stored values and a label array resource.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.7")
public class FacebookLoginSetting extends ChoiceOption {

    public FacebookLoginSetting() {
        super(
                R.drawable.ic_facebook_black_24dp,
                R.string.facebook_integration_behavior_on_clones,
                "facebookLoginBehavior",
                new String[] {"DEFAULT", "WEB_ONLY", "WEB_ONLY_ALT"},
                R.array.settings_facebook_login_behaviors
        );
    }

    /**
     * getValue returns null instead of a Boolean and isSet always returns false, so the option
     * never reports itself as set, whatever is chosen.
     */
    @Override
    public Boolean getValue() {
        return null;
    }

    @Override
    public boolean isSet() {
        return false;
    }
}
