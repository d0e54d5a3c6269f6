/*
 * Overrides three steps of ApkContentProvider: file lookup inside the app's cache subfolder, the
 * MIME type from the file extension, and a one-row name and size cursor built from the resolved
 * file.
 */
package app.provider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.Locale;

/**
 * Serves the files UiUtils.shareFile hands out, read-only, under the authority
 * "<package>.provider.ShareFileProvider": "shared/<name>" is the file <name> in cacheDir/shared.
 * These are not only APKs (e.g. a zip of APKs), so the type and the name/size row come from the
 * file itself.
 */
public class ShareFileProvider extends ApkContentProvider {

    /**
     * Only the last segment is used, so "shared/a/b.apk" resolves to cacheDir/shared/b.apk.
     */
    @NonNull
    @Override
    public File getFile(@NonNull Uri uri) {
        // UiUtils.getSharedFile only places files directly in cacheDir/shared.
        return new File(new File(getContext().getCacheDir(), "shared"), uri.getLastPathSegment());
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Lower-casing first lets "Backup.ZIP" match the "zip" entry of MimeTypeMap.
        String extension = FilenameUtils.getExtension(uri.getLastPathSegment()).toLowerCase(Locale.ENGLISH);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // Extensions MimeTypeMap does not know, and names without an extension, fall back to the
        // generic binary type.
        return type != null ? type : "application/octet-stream";
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getFile(uri);
        // A null projection means all columns, which here are just name and size.
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        // Columns other than name and size stay null in the single row.
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
                values[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(projection[i])) {
                // length() is 0 for a missing file, so the size reads 0 instead of failing.
                values[i] = file.length();
            }
        }
        cursor.addRow(values);
        return cursor;
    }
}
