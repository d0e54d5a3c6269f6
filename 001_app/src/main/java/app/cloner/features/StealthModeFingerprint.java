/*
 * Toggle for stealthModeUseFingerprint, declared as needing USE_FINGERPRINT. It appears only while
 * stealth mode or app-password stealth mode is on, and switching it on below Android 6.0 shows a
 * message instead of toggling.
 */
package app.cloner.features;

import app.shared.ui.dialog.DialogHelper;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

@RequiredPermission("android.permission.USE_FINGERPRINT")
@SinceVersion("1.4.15")
@FeatureFlag
@ClonerSetting
public class StealthModeFingerprint extends ToggleOption
{
    public StealthModeFingerprint()
    {
        super(R.drawable.ic_fingerprint_black_24dp, 
			  R.string.dup_0x7f120571 /*title*/, R.string.dup_0x7f120570 /*summary*/, 
              "stealthModeUseFingerprint");
    }
	
	@Override
	public boolean isAvailable()
	{
		// Either parent flag is enough; with both off the option is hidden.
		return cloneSettings.stealthMode || cloneSettings.appPasswordStealthMode;
	}
    
	@Override
	public void activate()
	{
		// SDK 23 is Android 6.0, the version shown in the message. An already-enabled flag skips
		// the check so it can still be switched off.
		if (!cloneSettings.stealthModeUseFingerprint && Build.VERSION.SDK_INT < 23)
			DialogHelper.showMessage(new AlertDialog.Builder(context)
				.setTitle(R.string.dup_0x7f120571 /*title*/),
				context.getString(R.string.dup_0x7f120459/*msg*/, "6.0"),
				android.R.string.ok, null);
		else
			super.activate();
	}
	
}
