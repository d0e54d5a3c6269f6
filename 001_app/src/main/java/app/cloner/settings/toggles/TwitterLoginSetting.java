/*
 * Multiple-choice option for the clone's login integration behavior. It gives ChoiceOption the key
 * "twitterLoginBehavior", two stored values and a label array resource.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.7")
public class TwitterLoginSetting extends ChoiceOption {

    public TwitterLoginSetting() {
        super(
                R.drawable.ic_twitter_black_24dp,
                R.string.twitter_integration_behavior,
                "twitterLoginBehavior",
                new String[] {"DEFAULT", "WEB_ONLY"},
                R.array.settings_twitter_login_behaviors
        );
    }

    /**
     * Null from getValue and false from isSet mean the option never reports itself as set,
     * whichever value is stored.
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
