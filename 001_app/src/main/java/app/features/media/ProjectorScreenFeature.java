/*
 * Defines an advanced option that shows the clone on a secondary display. Its on/off state mirrors
 * cloneSettings.showOnSecondaryDisplay, and it is configured through
 * SecondaryDisplayDialogBuilder.
 */
package app.features.media;

import app.shared.ui.dialog.DialogHelper;
import app.clone.dialog.SecondaryDisplayDialogBuilder;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import app.clone.settings.base.SinceVersion;

@ClonerSetting
@FeatureFlag
@SinceVersion("1.5.29")
@Advanced
public class ProjectorScreenFeature extends CloneOption {
    public ProjectorScreenFeature() {
        super(R.drawable.ic_projector_screen_black, R.string.projector_screen);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.showOnSecondaryDisplay_summary);
    }

    @Override
    public Boolean getValue() {
        return cloneSettings.showOnSecondaryDisplay;
    }

    @Override
    public void activate() {
        // Turning the option on requires API 26 (Android 8.0) or later. If it is already on, the
        // dialog still opens on older devices so the option can be adjusted.
        if (!cloneSettings.showOnSecondaryDisplay && Build.VERSION.SDK_INT < 26) {
            DialogHelper.showMessage(new AlertDialog.Builder(context)
                            .setTitle(R.string.projector_screen),
                    context.getString(R.string.not_available_prior_to, "8.0"),
                    android.R.string.ok, null);
        } else {
            // The dialog edits cloneSettings directly. notifyOptionsChanged() on dismiss refreshes
            // the shown state.
            new SecondaryDisplayDialogBuilder(context, cloneSettings)
                    .setOnDismissListener(dialog -> notifyOptionsChanged())
                    .show();
        }
    }
}
