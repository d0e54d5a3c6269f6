/*
 * Fixes the storage root for CloneNumberProvider at the "assets" folder in the app's private files
 * directory, passing the package name and clone number through unchanged.
 */
package app.clone.asset;

import android.content.Context;

import java.io.File;

/**
 * The assets of one original app or APK being edited, kept in the app's files under "assets",
 * named after the package and, with individual settings, the clone number.
 */
public class PackageAssetProvider extends CloneNumberProvider {

    public PackageAssetProvider(Context context, String packageName, Integer cloneNumber) {
        super(new File(context.getFilesDir(), "assets"), packageName, cloneNumber);
    }
}
