/*
 * Row for flipping the clone's icon. It reads as on when either the horizontal or the vertical
 * flip is set, and activating it opens IconFlipDialog. Any dismissal of that dialog notifies
 * listeners so the row refreshes.
 */
package app.settings.items;

import app.clone.dialog.IconFlipDialog;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.R;

@SinceVersion("1.4.12")
public class FlipIconItem extends CloneOption {

    public FlipIconItem() {
        super(R.drawable.ic_flip_black_24dp, R.string.dup_0x7f12021a);
    }

    @Override
    public Boolean getValue() {
        return cloneSettings.flipIcon || cloneSettings.flipIconVertically;
    }

    @Override
    public void activate() {
        IconFlipDialog dialog = new IconFlipDialog(context, host, cloneSettings);
        dialog.setOnDismissListener(d -> notifyOptionsChanged());
        dialog.show();
    }
}
