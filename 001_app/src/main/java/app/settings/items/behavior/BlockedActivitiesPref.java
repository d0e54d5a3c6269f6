/*
 * Advanced option that opens a dialog for choosing which activities to block, and refreshes the
 * options list when that dialog closes. The option always shows the same summary text.
 */
package app.settings.items.behavior;

import app.clone.dialog.BlockActivitiesDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class BlockedActivitiesPref extends CloneOption {
    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f1200b7);
    }

    @Override
    public Boolean getValue() {
        // The option reads as on only when the blocked-name list exists and holds at least one
        // entry. A null list and an empty list both read as off.
        return cloneSettings.blockActivitiesNames != null && !cloneSettings.blockActivitiesNames.isEmpty();
    }

    public BlockedActivitiesPref() {
        super(R.drawable.ic_page_next_black_24dp, R.string.dup_0x7f1200b8);
    }

    @Override
    public void activate() {
        new BlockActivitiesDialog(context, cloneSettings).setOnDismissListener(d -> notifyOptionsChanged()).show();
    }
}
