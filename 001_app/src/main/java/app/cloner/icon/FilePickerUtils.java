/*
 * Launches MaterialFilePicker to choose files, folders or save targets, and turns the result
 * Intent back into a File, DocumentFile or stream. A result carries either a plain path in the
 * "result_file_path" extra or a storage-framework Uri in getData(). Each reader checks the extra
 * first and uses the Uri only when the extra is absent. The static lastPath is shared state:
 * getFileFromResult records where each picked path lies, and each launcher runs validateLastPath
 * and then opens the picker there, so the next picker starts where the user last was.
 */
package app.cloner.icon;

import app.core.util.UiUtils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nbsp.materialfilepicker.MaterialFilePicker;

import app.core2.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class FilePickerUtils {
	/**
	 * Directory the next picker opens in. It stays null until a path result has been read, or when
	 * validateLastPath finds no existing ancestor.
	 */
	public static String lastPath;

	@Nullable
	public static DocumentFile toDocumentFile(Context context, Intent data) {
		try {
			// A path result wins; the Uri branch is reached only when the extra is absent or
			// empty.
			File createdFile = getFileFromResult(data);
			if (createdFile != null)
				return DocumentFile.fromFile(createdFile);

			// Persistable Uri grants need API 19, so older devices get null for Uri results.
			if (data == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				return null;
			}

			try {
				// Keeps only the read and write grant bits the picker actually gave. Asking to
				// persist bits that were not granted throws, and the inner catch turns that into
				// null.
				final int takeFlags = (data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
				Uri treeUri = data.getData();
				if (treeUri == null)
					return null;

				// Persisting the grant keeps the tree readable after the app restarts, until the
				// user revokes it.
				context.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
				return DocumentFile.fromTreeUri(context, treeUri);
			} catch (Exception e) {
				LogUtils.logWarning("i0", e);
				return null;
			}
		} catch (Exception e) {
			LogUtils.logWarning("i0", e);
			return null;
		}
	}

	@Nullable
	public static File getFileFromResult(Intent data) {
		if (data == null) {
			return null;
		}
		try {
			String createdFilePath = data.getStringExtra("result_file_path");
			if (TextUtils.isEmpty(createdFilePath)) return null;

			File result = new File(createdFilePath);
			// For a picked file its parent is stored, and for a picked folder the folder itself;
			// for example, /sdcard/Download/a.apk stores /sdcard/Download.
			lastPath = result.isDirectory() ? result.getPath() : result.getParent();
			return result;
		} catch (Exception e) {
			LogUtils.logWarning("i0", e);
			return null;
		}
	}

	// walks up to the nearest existing parent of the last used path
	public static void validateLastPath() {
		if (lastPath != null) {
			File path = new File(lastPath);
			// For example, if only /sdcard exists, /sdcard/a/b climbs to /sdcard. A relative path
			// with no existing ancestor ends at null, which leaves lastPath null.
			while (path != null && !path.exists()) {
				path = path.getParentFile();
			}
			lastPath = path != null ? path.getPath() : null;
		}
	}

	/**
	 * Opens the picker in open mode with no save name; the extensions become a name filter.
	 */
	public static void pickFiles(Activity activity, int requestCode, int titleResId, String... extensions) {
		showFilePicker(activity, requestCode, titleResId, null, null, extensions);
	}

	public static void pickFiles(Fragment fragment, int requestCode, int titleResId, String... extensions) {
		showFilePicker(fragment, requestCode, titleResId, null, null, extensions);
	}

	@NonNull
	public static InputStream openInputStream(Context context, Intent data) throws FileNotFoundException {
		File file = getFileFromResult(data);
		if (file != null) { // manually selected file
			return new FileInputStream(file);
		} else {
			ContentResolver contentResolver = context.getContentResolver();
			ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(data.getData(), "r");
			return new ParcelFileDescriptor.AutoCloseInputStream(pfd);
		}
	}

	public static void showFolderPicker(final Activity activity, final int requestCode, final int titleResId) {
		if (activity == null) return;

		// The picker launch is passed to requestStoragePermission as a callback. Any failure while
		// building or starting the picker is logged and shown as an error toast instead of being
		// thrown.
		UiUtils.requestStoragePermission(activity, () -> {
			try {
				validateLastPath();
				MaterialFilePicker builder = new MaterialFilePicker()
						.withActivity(activity)
						.withRequestCode(requestCode)
						.withStorageFrameworkEnabled(true)
						.withPath(lastPath)
						.withChooseFolderMode(true);
				// A zero resource id means no title is set, which leaves the picker's default.
				if (titleResId != 0) builder.withTitle(activity.getString(titleResId));
				builder.start();
			} catch (Exception e) {
				LogUtils.logWarning("a.b.a.n1.i0", e);
				AppUtils.showToastError("Failed to show folder picker.", e);
			}
		});
	}

	public static void showFilePicker(final Activity activity, final int requestCode, final int titleResId,
									  final String saveFileName, final String saveFileExtension, final String... extensions) {
		if (activity == null) return;
	
		UiUtils.requestStoragePermission(activity, () -> {
			try {
				validateLastPath();
				MaterialFilePicker builder = new MaterialFilePicker()
						.withActivity(activity)
						.withRequestCode(requestCode)
						.withStorageFrameworkEnabled(true)
						.withPath(lastPath);
				if (titleResId != 0) builder.withTitle(activity.getString(titleResId));
				if (saveFileName != null)
					builder.withSaveMode(true).withSaveFileName(saveFileName).withSaveFileExtension(saveFileExtension);
				if (extensions != null && extensions.length > 0)
					builder.withFilter(Pattern.compile(".*\\.(" + TextUtils.join("|", extensions) + ")$"));
				builder.start();
			} catch (Exception e) {
				LogUtils.logWarning("a.b.a.n1.i0", e);
				AppUtils.showToastError("Failed to show file picker.", e);
			}
		});
	}

	public static void showFilePicker(final Fragment fragment, final int requestCode, final int titleResId,
								   String saveFileName, String saveFileExtension, final String... extensions) {
		// Without an attached activity the call does nothing, because the permission request needs
		// an activity.
		final FragmentActivity activity = fragment.getActivity();
		if (activity == null) return;

		UiUtils.requestStoragePermission(activity, () -> {
			try {
				validateLastPath();
				// The picker is started from the fragment, so the result is delivered through it.
				MaterialFilePicker builder = new MaterialFilePicker()
						.withSupportFragment(fragment)
						.withRequestCode(requestCode)
						.withStorageFrameworkEnabled(true)
						.withPath(lastPath);
				if (titleResId != 0) builder.withTitle(fragment.getString(titleResId));
				if (saveFileName != null)
					builder.withSaveMode(true).withSaveFileName(saveFileName).withSaveFileExtension(saveFileExtension);
				if (extensions != null && extensions.length > 0)
					builder.withFilter(Pattern.compile(".*\\.(" + TextUtils.join("|", extensions) + ")$"));
				builder.start();
			} catch (Exception e) {
				LogUtils.logWarning("a.b.a.n1.i0", e);
				AppUtils.showToastError("Failed to show file picker.", e);
			}
		});
	}

	public static void showFolderPicker(Fragment fragment, int requestCode, int titleResId, boolean useStorageFramework) {
		final FragmentActivity activity = fragment.getActivity();
		if (activity == null) return;

		UiUtils.requestStoragePermission(activity, () -> {
			try {
				validateLastPath();
				// Unlike the other launchers, this one lets the caller turn the storage-framework
				// option off.
				MaterialFilePicker builder = new MaterialFilePicker()
						.withSupportFragment(fragment)
						.withRequestCode(requestCode)
						.withStorageFrameworkEnabled(useStorageFramework)
						.withPath(lastPath)
						.withChooseFolderMode(true);
				if (titleResId != 0) builder.withTitle(fragment.getString(titleResId));
				builder.start();
			} catch (Exception e) {
				LogUtils.logWarning("a.b.a.n1.i0", e);
				AppUtils.showToastError("Failed to show folder picker.", e);
			}
		});
	}

	/**
	 * The file branch truncates an existing file, and the Uri branch opens it in "wt" mode.
	 */
	@NonNull
	public static OutputStream openOutputStream(Context context, Intent data) throws FileNotFoundException {
		// Works like openInputStream: a path extra takes precedence, and otherwise the Uri from
		// getData() is written.
		File result = getFileFromResult(data);
		if (result != null) {
			return new FileOutputStream(result);
		}
		else {
			ContentResolver contentResolver = context.getContentResolver();
			ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(data.getData(), "wt");
			return new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
		}
	}
}
