/*
 * A dialog click listener that clears the custom package name on the CloneSettings passed to it,
 * whichever button it is attached to.
 */
package app.clone.dialog;

import android.content.DialogInterface;

import com.ixletia.appcloner.CloneSettings;

public final class CustomPackageResetListener implements DialogInterface.OnClickListener {
    private final CloneSettings settings;

    public CustomPackageResetListener(CloneSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        settings.customPackageName = null;
    }
}
