/*
 * Serves one APK file per content URI as a read-only stream and answers metadata queries with a
 * single-row cursor. Subclasses map each URI to a file through getFile, and both openFile and
 * query go through it, so one URI always resolves to the same file for both. query builds a
 * display name from the APK's label and version, trying three label sources in turn. Insert,
 * update and delete change nothing and report zero rows or no URI.
 */
package app.provider;

import static app.cloner.icon.LogUtils.logWarning;

import app.core.CloneUtils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core2.TextHelper;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class ApkContentProvider extends ContentProvider {
    public static final String TAG = ApkContentProvider.class.getSimpleName();

    @NonNull
    public abstract File getFile(@NonNull Uri uri);

    @Override
    public boolean onCreate() {
        return true;
    }

    @NonNull
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // The requested mode is ignored: even a write mode gets a read-only descriptor, and a
        // missing file surfaces as FileNotFoundException to the caller.
        return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = null;
        try {
            File file = getFile(uri);
            // getPackageArchiveInfo yields null for a file it cannot parse as an APK; the
            // dereference that follows then throws, the outer catch logs it and query returns
            // null.
            PackageInfo apkInfo = getContext().getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_META_DATA);
            String versionName = apkInfo.versionName;
            String name = null;

            Bundle metaData;
            // The manifest meta-data bundle is null when the APK declares none, so this first
            // label source is skipped.
            if ((metaData = apkInfo.applicationInfo.metaData) != null) {
                name = metaData.getString("com.ixletia.appcloner.name");
            }

            if (name == null) {
                try {
                    // Second label source: the applicationLabel entry of the meta info file that
                    // CloneUtils locates for this APK; any failure is swallowed so the next
                    // fallback still runs.
                    name = (String) CloneUtils.readMetaInfo(CloneUtils.getMetaInfoFile(file)).get("applicationLabel");
                } catch (Exception ignored) {
                }
            }

            if (name == null) {
                try {
                    // Last resort: the label the package manager resolves from the archive's own
                    // application info.
                    name = apkInfo.applicationInfo.loadLabel(getContext().getPackageManager()).toString();
                } catch (Exception ignored) {
                }
            }

            // If all three sources give null or empty, no cursor is built and the method returns
            // null rather than an empty cursor.
            if (!TextUtils.isEmpty(name)) {
                String fileName;
                if (!TextUtils.isEmpty(versionName))
                    fileName = name + "-" + TextHelper.sanitizeFileName(versionName);
                else fileName = name;
                fileName += ".apk";

                long fileSize = file.length();

                if (projection == null) {
                    // A null projection means the caller wants every column, so these four are
                    // returned.
                    projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "_id", "mime_type"};
                }

                result = new MatrixCursor(projection);
                Object[] values = new Object[projection.length];
                // Column names not matched below stay null in the single row.
                for (int i = 0; i < projection.length; i++) {
                    if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
                        values[i] = fileName;
                    } else if (OpenableColumns.SIZE.equals(projection[i])) {
                        values[i] = fileSize;
                    } else if ("_id".equals(projection[i])) {
                        // The id is the hash of the bare file name, so it stays stable for the
                        // same name but two different names can collide.
                        values[i] = file.getName().hashCode();
                    } else if ("mime_type".equals(projection[i])) {
                        values[i] = "application/vnd.android.package-archive";
                    }
                }
                ((MatrixCursor) result).addRow(values);
            }
        } catch (Exception e) {
            // Any failure in the lookup is only logged; the caller then receives null.
            logWarning(TAG, e);
        }
        return result;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
