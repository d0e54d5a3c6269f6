/*
 * Resolves a package name taken from the URI to that app's installed APK through PackageManager;
 * only the URI-to-file step is overridden.
 */
package app.provider;

import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Serves an installed app's base APK read-only under the authority "<package>.provider.AppProvider".
 * The URI path is the package name, as AppListFragment shares it.
 */
public class AppProvider extends ApkContentProvider {

    @NonNull
    @Override
    public File getFile(@NonNull Uri uri) {
        String packageName = uri.getLastPathSegment();
        try {
            if (packageName != null) {
                // Flags 0 is enough, since sourceDir is part of the plain ApplicationInfo.
                return new File(getContext().getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // No such package: a file that does not exist, so opening it fails as file not found.
        return new File("");
    }
}
