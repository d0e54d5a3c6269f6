/*
 * Advanced toggle stored under "allowTextSelection". After the base toggle handling runs, it shows
 * the sharing-text warning through a DontAskAgainDialog keyed "allow_text_selection_info" whenever
 * the flag is now on.
 */
package app.clone.settings.items;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;
import app.settings.DontAskAgainDialog;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class TextSelectionSetting extends ToggleOption {

    public TextSelectionSetting() {
        super(R.drawable.ic_select_all_black_24dp, R.string.allow_text_selection,
                R.string.allow_text_selection_info, "allowTextSelection");
    }

    @Override
    public void activate() {
        // The base handling runs first and the flag is read afterwards, so the warning depends on
        // the value left after the change and does not appear when the option is turned off.
        super.activate();
        if (cloneSettings.allowTextSelection) {
            new DontAskAgainDialog(context, "allow_text_selection_info", R.string.dont_show_again)
                    .setTitle(R.string.allow_text_selection)
                    .setMessage(R.string.sharing_text_warning)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

}
