/*
 * Builds an app details dialog whose fields are shown through data binding of an Info object. The
 * constructor fills label, package, version and APK size at once and starts an InfoLoader thread
 * that later sets the two observable fields. show() then wires the neutral button to copy every
 * field to the clipboard as plain text.
 */
package app.dialog;

import app.cloner.icon.LogUtils;
import app.core2.TextHelper;
import app.ui.binding.DetailBindingBase;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.R;

import java.io.File;

public class AppInfoDialog extends AlertDialog.Builder
{
	private static final String TAG="a1";
	public final Activity activity;
	public final String apkPath;
	public final Info info=new Info();

	public AppInfoDialog(Activity activity, String apkPath, String appName, boolean isClonedApp, String packageName, String versionName, int versionCode)
	{
		super(activity);
		this.activity = activity;
		this.apkPath = apkPath;
		// Cloned apps get a localized suffix in parentheses, which also appears in the title set
		// below.
		if(isClonedApp)appName+=" ("+activity.getString(R.string.dup_0x7f12006f)+")";
		info.label = appName;
		info.packageName = packageName;
		info.versionName = versionName;
		info.versionCode = String.valueOf(versionCode);
		File file = new File(apkPath);
		// If the APK file is missing, apkSize stays null.
		if(file.exists()){
			info.apkSize = TextHelper.formatFileSize(file.length());
		}
		new InfoLoader(this).start();
		DetailBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.app_details_dialog, null, false);
		binding.setData(this.info);
		setTitle(appName);
		setView(binding.getRoot());
		setPositiveButton(android.R.string.ok, null);
		// The listener is null here because show() replaces the button's click handler; a handler
		// set directly on the button does not dismiss the dialog.
		setNeutralButton(R.string.dup_0x7f1202f9, null);
    }

	public final void loadInfo()
	{
		new InfoLoader(this).start();
	}

	@Override
	public AlertDialog show()
	{
		AlertDialog dialog=super.show();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener((View view) -> {
			try
			{
				Context context=AppInfoDialog.this.getContext();
				String tab="\n\n";
				// Each entry is a heading line followed by its value, with entries separated by a
				// blank line; dataSize and cacheSize are read at click time, so they may still be
				// null if the loader thread hasn't set them.
				StringBuilder sb=new StringBuilder()
					.append(info.label).append(tab)
					.append(context.getString(R.string.dup_0x7f1202c7)).append("\n").append(info.packageName).append(tab)
					.append(context.getString(R.string.dup_0x7f1205c4)).append("\n").append(info.versionName).append(tab)
					.append(context.getString(R.string.dup_0x7f1205c1)).append("\n").append(info.versionCode).append(tab)
					.append(context.getString(R.string.dup_0x7f1203fa)).append("\n").append(info.dataSize.get()).append(tab)
					.append(context.getString(R.string.dup_0x7f1204ae)).append("\n").append(info.apkSize).append(tab)
					.append(context.getString(R.string.dup_0x7f12043e)).append("\n").append(info.cacheSize.get()).append(tab);
				ClipboardManager cm=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip=ClipData.newPlainText("", sb.toString());
				cm.setPrimaryClip(clip);
			}
			catch(Exception e)
			{
				LogUtils.logWarning(TAG, e);
			}
		});
		return dialog;
	}

	public static String getLogTag()
	{
		return TAG;
	}

	public static void reload(AppInfoDialog appInfoDialog)
	{
		appInfoDialog.loadInfo();
	}

	/**
	 * Binding model; the two ObservableField members are written from the InfoLoader thread, and
	 * the plain strings only in the constructor.
	 */
	public class Info
	{
		public final AppInfoDialog owner = AppInfoDialog.this;
		public ObservableField<String> dataSize=new ObservableField<>();
		public String apkSize;
		public ObservableField<String> cacheSize=new ObservableField<>();
		public String label;
		public String packageName;
		public String versionCode;
		public String versionName;
	}
}
