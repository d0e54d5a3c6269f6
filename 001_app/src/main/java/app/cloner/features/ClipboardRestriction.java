/*
 * Clipboard option that counts as on when any of three clipboard flags is set. Activating it hands
 * editing of those flags to a dialog, and the options are refreshed once the dialog closes.
 */
package app.cloner.features;

import app.clone.dialog.ClipboardDialog;

import com.ixletia.appcloner.R;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;

@Advanced
@FeatureFlag
@ClonerSetting
public class ClipboardRestriction extends CloneOption
{
    public ClipboardRestriction()
    {
        super(R.drawable.ic_content_copy_black_24dp,
			  R.string.dup_0x7f12017b /*title*/);
    }
	
	@Override
	public Boolean getValue()
	{
		// On when at least one flag is true; off only when all three are false.
		return cloneSettings.disableClipboardReadAccess || cloneSettings.disableClipboardWriteAccess
			|| cloneSettings.privateClipboard;
	}

	@Override
	public void activate()
	{
		new ClipboardDialog(context, cloneSettings)
			.setOnDismissListener(x -> {
				notifyOptionsChanged();
			})
			.show();
	}
    
}
