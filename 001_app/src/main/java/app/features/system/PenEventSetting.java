/*
 * Option for the actions run on stylus pen events. It reads as set when any of the detached,
 * inserted or button-pressed actions is not NONE. Its summary is a fixed description, and
 * activation opens the pen actions dialog, refreshing the option list once it closes.
 */
package app.features.system;

import app.clone.dialog.PenActionsDialog;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@SinceVersion("1.5.6")
@FeatureFlag
@ClonerSetting
public class PenEventSetting extends CloneOption {

    public PenEventSetting() {
        super(R.drawable.ic_mode_edit_black_24dp, R.string.stylus_pen);
    }


    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.stylus_pen_desc);
    }


    @Override
    public Boolean getValue() {
        return cloneSettings.penDetachedEventAction != CloneSettings.StartExitAction.NONE
                || cloneSettings.penInsertedEventAction != CloneSettings.StartExitAction.NONE
                || cloneSettings.penButtonPressedEventAction != CloneSettings.StartExitAction.NONE;
    }


    @Override
    public void activate() {
        new PenActionsDialog(context, cloneSettings)
                .setOnDismissListener(dlg -> notifyOptionsChanged())
                .show();
    }

}
