/*
 * Exposes the clone's browser launch scheme as an option. Both its on state and its editing go
 * through cloneSettings.launchFromBrowserScheme. A dialog edits the value, and the options list is
 * refreshed once that dialog closes.
 */
package app.cloner.setting;

import app.clone.dialog.BrowserSchemeDialog;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.R;

import org.apache.commons.lang3.StringUtils;

@SinceVersion("1.5.14")
@ClonerSetting
public class LaunchFromBrowserSetting extends CloneOption {
    public LaunchFromBrowserSetting() {
        super(R.drawable.ic_open_in_browser_black_24dp, R.string.launch_from_browser);
    }

    @Override
    public Boolean getValue() {
        // Null, empty and whitespace-only schemes all count as off.
        return !StringUtils.isBlank(cloneSettings.launchFromBrowserScheme);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.choose_which_scheme_should_open_the_app);
    }

    @Override
    public void activate() {
        // The dismiss listener runs however the dialog is closed, so the list is refreshed whether
        // or not the scheme changed.
        new BrowserSchemeDialog(context, host, cloneSettings)
                .setOnDismissListener(dialogInterface -> notifyOptionsChanged())
                .show();
    }
}
