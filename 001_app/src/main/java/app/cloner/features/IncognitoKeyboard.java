/*
 * Advanced toggle for incognitoKeyboard with a documentation link attached by annotation; it adds
 * no availability rule or activation logic of its own beyond ToggleOption.
 */
package app.cloner.features;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@DocumentationUrl("https://blog.example/2018/05/16/incognito-keyboard/")
@ClonerSetting
public class IncognitoKeyboard extends ToggleOption {
    public IncognitoKeyboard() {
        super(R.drawable.ic_keyboard_black_24dp, R.string.dup_0x7f120291, R.string.dup_0x7f120290, "incognitoKeyboard");
    }
}
