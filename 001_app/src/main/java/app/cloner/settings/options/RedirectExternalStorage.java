/*
 * Option that opens ExternalStorageDialog to edit external-storage redirection and reads as on
 * from the redirectExternalStorage flag. isAvailable hides it for three hardcoded package names of
 * the host fragment, and dismissing the dialog refreshes the options so the value follows the
 * edit.
 */
package app.cloner.settings.options;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.dialog.ExternalStorageDialog;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

@SinceVersion("1.4.18")
@FeatureFlag
public class RedirectExternalStorage extends CloneOption {
    public RedirectExternalStorage() {
        super(R.drawable.ic_storage_black_24dp, R.string.redirect_external_storage);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.redirect_external_storage_summary);
    }

    @Override
    public Boolean getValue() {
        return cloneSettings.redirectExternalStorage;
    }

    @Override
    public boolean isAvailable() {
        String packageName = ((DetailFragmentRef)host).getFragment().mPackageName;
        // Exact string matches are used, so any other package, including a null name, leaves the
        // option available.
        return !"com.whatsapp2".equals(packageName) && !"com.whatsapp22.w4b".equals(packageName)
                && !"com.zing.zalo".equals(packageName);
    }

    @Override
    public void activate() {
        new ExternalStorageDialog(context, cloneSettings)
                .setOnDismissListener(dialog -> notifyOptionsChanged())
                .show();
    }
}
