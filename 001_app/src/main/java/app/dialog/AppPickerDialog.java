/*
 * Lists installed apps that carry the cloned-app meta-data key and lets the user pick one;
 * subclasses receive the choice through onPackageSelected. When a package name is given, the list
 * is narrowed to clones of that package. The neutral button, which calls onNeutralClick, appears
 * only while that narrowing is in effect.
 */
package app.dialog;

import app.cloner.icon.LogUtils;
import app.core.CloneUtils;
import app.core2.PackageUtils;
import app.core2.PackageUtils.DialogOptions;
import app.core2.InstalledAppsCache;
import app.core2.ViewUtils2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import java.util.Iterator;
import java.util.List;

public abstract class AppPickerDialog extends AlertDialog.Builder
{
	public final DialogOptions options;
	
	public AppPickerDialog(Context context, boolean includeSystemApps, String selectedPackageName)
	{
		super(context);
		InstalledAppsCache appsCache=InstalledAppsCache.getInstance(context);
		List<ApplicationInfo> apps=filterApps(appsCache, includeSystemApps, selectedPackageName);
		// No clones of the selected package: drop the filter and show all clones, which also
		// leaves out the neutral button below.
		if(apps.isEmpty()&&selectedPackageName!=null){
			selectedPackageName=null;
			apps=filterApps(appsCache, includeSystemApps, selectedPackageName);
		}
		int dpToPx = ViewUtils2.dpToPx(context, 48f);
		options=PackageUtils.createAppPickerDialog(getContext(), apps, packageName -> onPackageSelected(packageName), (pm, packageName)-> (Drawable)appsCache.getAppIcon(packageName, dpToPx));
		setTitle(R.string.dup_0x7f12036a);
		setItems(options.labels, options.clickListener);
		setNegativeButton(android.R.string.cancel, null);
		if(selectedPackageName!=null){
			setNeutralButton(R.string.dup_0x7f120375, (di,which)-> onNeutralClick());
		}
		setCancelable(false);
	}

	@Override
	public AlertDialog create()
	{
		AlertDialog dialog=super.create();
		// The show listener built by createAppPickerDialog is attached here because
		// setOnShowListener belongs to the dialog, not the builder.
		dialog.setOnShowListener(options.showListener);
		return dialog;
	}

	@NonNull
	public final List<ApplicationInfo> filterApps(InstalledAppsCache appsCache, boolean includeSystemApps, String selectedPackageName)
	{
		List<ApplicationInfo> apps = appsCache.loadApps(includeSystemApps, null);
		for(Iterator<ApplicationInfo> iter=apps.iterator(); iter.hasNext();)
		{
			ApplicationInfo app=iter.next();
			try
			{
				// Entries without meta-data, without the original-package key, or flagged to hide
				// are removed; an exception while reading an entry leaves it in the list.
				if(app.metaData==null||!app.metaData.containsKey("com.example.appcloner.originalPackageName")||app.metaData.getBoolean("com.example.appcloner.hideFromClonedApps")){
					iter.remove();
				}else{
					if(selectedPackageName!=null&&!selectedPackageName.equals(CloneUtils.decodeOriginalPackageName(app.metaData, null))){
						iter.remove();
					}
				}
			}
			catch(Exception e)
			{
				LogUtils.logWarning("a.b.a.b1.b1", e);
			}
		}
		return apps;
	}

	public abstract void onPackageSelected(String packageName);

	public void onNeutralClick()
	{}
}
