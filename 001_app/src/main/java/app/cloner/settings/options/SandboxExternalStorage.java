/*
 * Deprecated toggle for sandboxExternalStorage, limited by annotation to two package names. On API
 * 24 (N) and later it can't be switched on, and activation only shows an explanatory dialog.
 * Otherwise the base toggle runs. If the flag is on afterwards, a DontAskAgainDialog keyed
 * sandbox_external_storage_info shows a directory path built from the external storage root and
 * the package name.
 */
package app.cloner.settings.options;

import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.PackageFilter;
import app.clone.settings.base.ToggleOption;
import app.cloner.icon.LogUtils;
import app.settings.DontAskAgainDialog;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import java.io.File;

@FeatureFlag
@PackageFilter(packageNames = {"com.whatsapp2", "com.whatsapp22.w4b"})
@Deprecated
public class SandboxExternalStorage extends ToggleOption {
    public SandboxExternalStorage() {
        super(R.drawable.ic_folder_black_24dp, R.string.sandbox_external_storage, R.string.sandbox_external_storage_summary, "sandboxExternalStorage");
    }

    @Override
    public void activate() {
        if(!cloneSettings.sandboxExternalStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.sandbox_external_storage)
                    .setMessage(R.string.sandbox_external_storage_required_devices_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            // Returning here skips the base toggle, so the setting stays off.
            return;
        }
        super.activate();
        // The flag is read after super.activate, so the info dialog appears only when the flag is
        // on after the base toggle has run.
        if(cloneSettings.sandboxExternalStorage) {
            String path;
            try {
                File extDir = Environment.getExternalStorageDirectory();
                File extOverrideDir = new File(extDir, ((DetailFragmentRef)host).getPackageName());
                // The trailing slash marks a directory, e.g. a root of /sdcard and package
                // com.example.app give /sdcard/com.example.app/.
                path = extOverrideDir.getPath() + "/";
            } catch(Exception e) {
                LogUtils.logWarning("w", e);
                // If building the path throws, the dialog still appears, with ? in place of the
                // path.
                path = "?";
            }
            // TextUtils.replace swaps the literal %s inside the resource text and returns a
            // CharSequence, so the text's styling is kept rather than flattened to a plain String.
            CharSequence message = TextUtils.replace(context.getText(R.string.sandbox_external_storage_directory_message),
                    new String[]{"%s"}, new String[]{path});
            new DontAskAgainDialog(context, "sandbox_external_storage_info", R.string.sandbox_external_storage_info_message)
                    .setTitle(R.string.sandbox_external_storage)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        }
    }
}
