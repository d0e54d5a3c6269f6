/*
 * Maps a content URI straight to a file path; only the URI-to-file step is overridden here.
 */
package app.provider;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Serves APK files read-only under the authority "<package>.provider.ApkProvider". The URI path is
 * the file's absolute path, as AppInstaller.startNormalInstall and ApkExportFragment build it.
 */
public class ApkProvider extends ApkContentProvider {

    /**
     * uri.getPath() is already decoded, so escaped characters in the URI arrive here as plain
     * characters.
     */
    @NonNull
    @Override
    public File getFile(@NonNull Uri uri) {
        // "content://<authority>//data/app/x.apk" has the path "//data/app/x.apk"; File folds the
        // doubled slash.
        return new File(uri.getPath());
    }
}
