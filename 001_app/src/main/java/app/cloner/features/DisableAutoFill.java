/*
 * Toggle for the disableAutoFill setting that will not switch on below Android 8.0 and shows a
 * message there instead.
 */
package app.cloner.features;

import app.shared.ui.dialog.DialogHelper;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.DocumentationUrl;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

@Advanced
@FeatureFlag
@DocumentationUrl("https://docs.example/2018/11/22/disable-auto-fill/")
@ClonerSetting
public class DisableAutoFill extends ToggleOption
{
    public DisableAutoFill()
    {
        super(R.drawable.ic_auto_fix_black_24dp, 
			  R.string.dup_0x7f12016d /*title*/, R.string.dup_0x7f12016c /*summary*/, 
              "disableAutoFill");
    }

	@Override
	public void activate()
	{
		// Only turning it on is gated: if the flag is already set, the inherited toggle runs even
		// on older systems, so it can still be switched off. SDK 26 is Android 8.0, which matches
		// the version string passed into the message.
		if (!cloneSettings.disableAutoFill && Build.VERSION.SDK_INT < 26)
			DialogHelper.showMessage(new AlertDialog.Builder(context)
				.setTitle(R.string.dup_0x7f12016d /*title*/),
				context.getString(R.string.dup_0x7f120459/*msg*/, "8.0"),
				android.R.string.ok, null);
		else
			super.activate();
	}
    
}
