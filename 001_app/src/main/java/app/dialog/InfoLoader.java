/*
 * Runs off the UI thread to fill the two observable fields of an AppInfoDialog's Info. dataSize
 * gets the APK's native library ABIs joined by commas, or "-" when there are none. cacheSize gets
 * the formatted size from getDirectorySize for the package, or a message when storage permission
 * is missing.
 */
package app.dialog;

import app.cloner.icon.LogUtils;
import app.core.CloneUtils;
import app.core2.TextHelper;

import android.Manifest;
import android.text.TextUtils;

import com.ixletia.appcloner.R;

import java.util.Set;

import util.RequestPermissionsActivity;

public class InfoLoader extends Thread
{
	public final AppInfoDialog dialog;

	public InfoLoader(AppInfoDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		final String empty="-";
		try
		{
			Set<String> nativeLibAbis = CloneUtils.getNativeLibAbis(dialog.apkPath);
			if(nativeLibAbis.isEmpty()){
				dialog.info.dataSize.set(empty);
			}else
			{
				dialog.info.dataSize.set(TextUtils.join(", ", nativeLibAbis));
			}
		}
		catch(Exception e)
		{
			LogUtils.logWarning(AppInfoDialog.getLogTag(), e);
		}
		// A separate try, so a failure while reading ABIs still lets the size be filled; a size of
		// 0 shows as "-".
		try
		{
			if(RequestPermissionsActivity.hasAllPermissions(dialog.activity, Manifest.permission.READ_EXTERNAL_STORAGE))
			{
				long directorySize = CloneUtils.getDirectorySize(dialog.info.packageName);
				dialog.info.cacheSize.set(directorySize != 0L ? TextHelper.formatFileSize(directorySize) : empty);
			}
			else
			{
				dialog.info.cacheSize.set(dialog.activity.getString(R.string.dup_0x7f120577));
			}
		}
		catch(Exception e)
		{
			LogUtils.logWarning(AppInfoDialog.getLogTag(), e);
		}
   	}
}
