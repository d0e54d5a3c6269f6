/*
 * Location spoofing option that is on only when both a latitude and a longitude are saved.
 * Activation opens a SpoofLocationDialog and keeps it in a field, so onActivityResult can pass a
 * picked location back to that same dialog. Dismissing the dialog refreshes the options.
 */
package app.cloner.features;

import app.clone.dialog.SpoofLocationDialog;

import android.content.Intent;

import com.ixletia.appcloner.R;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.cloner.icon.LogUtils;

@Advanced
@SinceVersion("1.5.23")
@FeatureFlag
@ClonerSetting
public class SpoofLocation extends CloneOption
{
	/**
	 * Keeps the lower 16 bits of the class hash, so the value lies in 0..65535.
	 */
	public static final int classId = SpoofLocation.class.hashCode() & 0xFFFF;
	
	public SpoofLocationDialog dialog;
	
    public SpoofLocation()
    {
        super(R.drawable.ic_my_location_black_24dp,
			  R.string.dup_0x7f120566 /*title*/);
    }
	
	public void onActivityResult(int resultCode, Intent data)
	{
		try
		{
			// Any exception, including one from a dialog not yet created by activate, is logged
			// and dropped.
			dialog.onLocationPicked(resultCode, data);
		}
		catch (Exception e)
		{
			LogUtils.logWarning("x0", e);
		}
	}
	
	@Override
	public CharSequence getSummary()
	{
		return context.getString(R.string.dup_0x7f120564 /*summary*/)
			+ " " + context.getString(R.string.dup_0x7f120565 /*summary*/);
	}
	
	@Override
	public Boolean getValue()
	{
		// Both coordinates must be non-null; a single saved coordinate still counts as off.
		return cloneSettings.spoofLocationLatitude != null
			&& cloneSettings.spoofLocationLongitude != null;
	}

	@Override
	public void activate()
	{
		dialog = new SpoofLocationDialog(fragment, cloneSettings);
		dialog.setOnDismissListener(x -> {
			notifyOptionsChanged();
		}).show();
	}
	
}
