/*
 * Choice option for the allowBackup setting; ChoiceOption receives the CloneSettings.AllowBackup
 * values as the choices and the allow_backup string array as their labels.
 */
package app.cloner.settings.options;

import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.ClonerSetting;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@ClonerSetting
public class AllowBackup extends ChoiceOption {
    public AllowBackup() {
        super(R.drawable.ic_backup_black_24dp, R.string.allow_backup, "allowBackup", CloneSettings.AllowBackup.values(), R.array.allow_backup);
    }
}
