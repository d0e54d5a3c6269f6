/*
 * Lets the user choose which permissions requested by the source APK are stripped from the clone.
 * The first activation shows a warning with a don't-ask-again choice, and accepting it opens the
 * picker. The picker lists android.permission entries under one header and all others under a
 * second. Each permission is a checkbox that is checked when the permission is kept, and only OK
 * writes the unchecked set to cloneSettings.removePermissions.
 */
package app.cloner.features;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.cloner.icon.LogUtils;
import app.core2.AppUtils;
import app.core2.PackageUtils;
import common.SectionHeader;
import app.core2.ViewUtils2;
import app.settings.DontAskAgainDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@ClonerSetting
public class RemovePermissions extends CloneOption
{
	/**
	 * Set once the warning is accepted so that later activations on this instance skip straight to
	 * the picker.
	 */
	public boolean permissionsConfirmed;
	
    public RemovePermissions()
    {
        super(R.drawable.ic_security_black_24dp, R.string.dup_0x7f1204f7);
    }
	
    @Override
    public Boolean getValue()
    {
        // Null and empty both mean nothing is removed, so the option reads as off.
        return cloneSettings.removePermissions != null && !cloneSettings.removePermissions.isEmpty();
    }
	
    @Override
    public void activate()
    {
        if (permissionsConfirmed)
            showPermissionPicker();
		else
			new DontAskAgainDialog(context, "permissions_warning", R.string.dup_0x7f120306)
            .setTitle(R.string.dup_0x7f1204f7).setMessage(R.string.dup_0x7f12049c)
            .setPositiveButton(R.string.dup_0x7f12031d, (d, w) -> { 
                permissionsConfirmed = true;
				showPermissionPicker();
			}).show();
	}
	
	@SuppressWarnings("ConstantConditions")
	public final void showPermissionPicker()
	{
        // host is cast to DetailFragmentRef to reach the APK path; a different host, like any
        // other exception below, ends in the catch block.
        try
        {
			// GET_PERMISSIONS fills requestedPermissions. Permissions are read from the APK file at
			// mApkFilePath.
			PackageInfo myInfo = PackageUtils.getArchivePackageInfo(context, new File(((MyDetailFragment.DetailFragmentRef) host).fragment.mApkFilePath), PackageManager.GET_PERMISSIONS);
            
			LinearLayout linear = new LinearLayout(context);
			linear.setOrientation(LinearLayout.VERTICAL);
			ViewUtils2.setPaddingDp(linear, 16.0F);
			
			// The saved set is only read, so Cancel discards edits; removedPermissions is the
			// working copy the checkboxes change.
			Set<String> ignoredPermissions = cloneSettings.removePermissions != null ? cloneSettings.removePermissions : new HashSet<>();
			final Set<String> removedPermissions = new HashSet<>(ignoredPermissions);
            
			// An APK that requests no permissions yields a null array, so a notice is shown and
			// settings stay untouched.
			if (myInfo.requestedPermissions == null) 
			{
				new AlertDialog.Builder(context)
					.setTitle(R.string.dup_0x7f1204f7)
					.setMessage(R.string.dup_0x7f120406)
					.setPositiveButton(android.R.string.ok, null)
					.show();
				return;
			}
			
			// Copied into an ArrayList because Arrays.asList is fixed-size and clear() below would
			// throw.
			final List<String> permissionList = new ArrayList<>(Arrays.asList(myInfo.requestedPermissions));
			// Sorting before partitioning keeps each group alphabetical, e.g. com.x.A,
			// android.permission.CAMERA, android.permission.BODY_SENSORS become BODY_SENSORS,
			// CAMERA, com.x.A.
			Collections.sort(permissionList);
			
			// system permissions first, then all others
			{
				final List<String> tempList = new ArrayList<>();
				final List<String> tempList2 = new ArrayList<>();
				for (String s : permissionList)
					if (s.startsWith("android.permission."))
						tempList.add(s);
					else
						tempList2.add(s);
				
				permissionList.clear();
				permissionList.addAll(tempList);
				permissionList.addAll(tempList2);
			}
			
			SectionHeader header;
			int margin;
			// Each header is added once, before the first checkbox of its group, which relies on
			// the list already being grouped.
			boolean needPermissionTitle = true, needOtherTitle = true;
            
            for (final String permission : permissionList)
			{
				AppCompatCheckBox checkBox = new AppCompatCheckBox(context);
				String permissionName;
				
				if (permission.startsWith("android.permission."))
				{
					if (needPermissionTitle)
					{
						header = new SectionHeader(context, R.color.colorAccent);
						header.setText(R.string.dup_0x7f1202e2);
						margin = ViewUtils2.dpToPx(header.getContext(), 8.0F);
						header.setPadding(margin, margin, margin, margin);
						linear.addView(header);
						
						needPermissionTitle = false;
					}
					
					// For example, android.permission.ACCESS_WIFI_STATE becomes ACCESS WIFI STATE,
					// then Access wifi state, then Access Wi-Fi state.
					permissionName = permission.substring("android.permission.".length())
						.replace('_', ' ');
					
					// Skips names of zero or one character, since substring(0, 1) would throw on
					// an empty name.
					if (permissionName.length() > 1)
						permissionName = permissionName.substring(0, 1) + permissionName.substring(1).toLowerCase(Locale.ENGLISH);
					
					// These replacements run on lowercased text, so NFC appears only as a leading
					// Nfc, e.g. NFC_TRANSACTION_EVENT gives Nfc transaction event, then NFC
					// transaction event.
					permissionName = permissionName
						.replace("wifi", "Wi-Fi")
						.replace("sms", "SMS")
						.replace("mms", "MMS")
						.replace("Nfc", "NFC");
				}
				else
				{
					if (needOtherTitle)
					{
						header = new SectionHeader(context, R.color.colorAccent);
						header.setText(R.string.dup_0x7f12049b);
						margin = ViewUtils2.dpToPx(header.getContext(), 8.0F);
						header.setPadding(margin, margin, margin, margin);
						linear.addView(header);
						
						needOtherTitle = false;
					}
					
					permissionName = permission;
				}
				
				margin = ViewUtils2.dpToPx(checkBox.getContext(), 8.0F);
				checkBox.setPadding(margin, margin, margin, margin);
				
				checkBox.setText(permissionName);
				checkBox.setTextAppearance(context, android.R.style.TextAppearance);
				// A box starts unchecked only when its permission is already in the saved removal
				// set.
				checkBox.setChecked(!ignoredPermissions.contains(permission));
				// Unchecking adds the permission to the working set and checking removes it;
				// because it is a Set, repeated toggles never create duplicates.
				checkBox.setOnCheckedChangeListener((c, p) -> {
					if (p)
						removedPermissions.remove(permission);
					else
						removedPermissions.add(permission);
				});

				linear.addView(checkBox);
			}
			
			ScrollView scrollView = new ScrollView(context);
			scrollView.addView(linear);
			
			new AlertDialog.Builder(context)
				.setTitle(R.string.dup_0x7f1204f7)
				.setView(scrollView)
				.setPositiveButton(android.R.string.ok, (d, i) -> {
					// The saved set is replaced only on OK; an empty set here makes getValue
					// report off.
					cloneSettings.removePermissions = removedPermissions;
					notifyOptionsChanged();
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
        }
		catch (Exception e)
        {
            // Any exception while reading the APK or building the views is logged and shown as a
            // toast instead of propagating.
            LogUtils.logWarning("w0", e);
			AppUtils.showToastError("Failed to get app permissions.", e);
        }
	}
    
}
