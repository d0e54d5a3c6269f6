/*
 * Copies an APK from an http(s) URL or a content Uri into a temp file in the original-APKs
 * directory and parses it with PackageManager to get its package name. It rejects APKs whose
 * metadata marks them as clones, writes a JSON meta-info file holding the app label, and renames
 * the temp file to <packageName>.apk. Preparing, progress, success and failure are reported
 * through the ApkCopyThread callback, whose cancelled flag is checked between steps. The finally
 * block closes the source stream and deletes whatever is left at the temp path.
 */
package app.cloner.icon;

import app.core.ApkInfo;
import app.core.CloneUtils;

import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CountingInputStream;

public class ApkImportThread extends Thread {
	public final ApkCopyThread callback;
	public final Uri apkUri;

	public ApkImportThread(ApkCopyThread callback, Uri apkUri) {
		this.callback = callback;
		this.apkUri = apkUri;
	}

	/**
	 * Wraps the source in a CountingInputStream so each read reports the running byte total: URL
	 * downloads go to onProgressUpdate and content Uris go to onStatusUpdate. Returns null when
	 * the resolver gives no descriptor.
	 */
	public final InputStream openSourceStream(Uri apkUri) throws IOException {
		CountingInputStream sourceIs = null;
		String scheme = apkUri.getScheme();
		if ("http".equals(scheme) || "https".equals(scheme)) { // url
			String url = apkUri.toString();
			InputStream is = new URL(url).openConnection().getInputStream();
			sourceIs = new CountingInputStream(is) {
				@Override
				public synchronized void afterRead(int n) throws IOException {
					super.afterRead(n);
					// This runs on the worker thread inside the read, so an exception thrown by
					// the callback here stops the copy and reaches run's generic catch.
					callback.onProgressUpdate(getCount());
				}
			};
		}
		else { // file
			ContentResolver contentResolver = callback.context.getContentResolver();
			ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(apkUri, "r");
			if (pfd != null) {
				InputStream is = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
				sourceIs = new CountingInputStream(is) {
					@Override
					public synchronized void afterRead(int n) throws IOException {
						super.afterRead(n);
						callback.onStatusUpdate(getCount());
					}
				};
			}
		}
		return sourceIs;
	}

	@Override
	public void run() {
		InputStream sourceIs = null;
		File tempFile = null;
		try {
			sourceIs = openSourceStream(apkUri);

			// First copy APK to temporary file
			final File outputDir = CloneUtils.getOriginalApksDir(callback.context);
			// The temp file is created in the same directory as the final APK, so the later
			// renameTo stays inside one directory.
			tempFile = File.createTempFile("apk", ".tmp", outputDir);
			FileUtils.copyInputStreamToFile(sourceIs, tempFile);

			LogUtils.logInfo("a.b.a.n1.n0", "run; tempFile: " + tempFile + ", tempFile.length(): " + tempFile.length());

			// get package name
			PackageManager packageManager = callback.context.getPackageManager();
			final String apkPath = tempFile.getPath();
			final PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
			// getPackageArchiveInfo returns null for a file it cannot parse, and the
			// IllegalStateException is reported as INVALID_APK below.
			if (packageInfo == null) {
				throw new IllegalStateException("The APK file could not be parsed. Make sure to use a valid APK file.");
			}
			String packageName = packageInfo.packageName;
			LogUtils.logInfo("a.b.a.n1.n0", "run; packageName: " + packageName);

			// check cancelled
			if (callback.cancelled) {
				return;
			}
			callback.onPreparing();

			// check clone
			try {
				final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
				final Bundle metaData = applicationInfo.metaData;
				if (metaData != null && metaData.containsKey("com.ixletia.appcloner.originalPackageName")) {
					throw new IllegalStateException("Cloned app selected.");
				}
			} catch (IllegalStateException ise) {
				throw ise;
			} catch (Exception e) {
				LogUtils.logWarning("a.b.a.n1.n0", e);
			}

			// get apk info
			final ApkInfo apkInfo = new ApkInfo(callback.context, tempFile);

			// final destination of the APK
			File apkFile = new File(outputDir, packageName + ".apk");
			LogUtils.logInfo("a.b.a.n1.n0", "run; originalApkFile: " + apkFile);

			// write metaInfo
			Map<String, Object> metaInfoMap = new HashMap<>();
			metaInfoMap.put("applicationLabel", apkInfo.applicationLabel);
			final String metaInfoJson = new Gson().toJson(metaInfoMap);
			LogUtils.logInfo("a.b.a.n1.n0", "run; metaInfoJson: " + metaInfoJson);
			FileUtils.write(CloneUtils.getMetaInfoFile(apkFile), metaInfoJson, "UTF-8");

			// check cancelled
			if (callback.cancelled) {
				return;
			}

			// rename APK
			FileUtils.deleteQuietly(apkFile);
			if (!tempFile.renameTo(apkFile)) {
				String message = "Failed to rename '" + tempFile + "' to '" + apkFile + "'.";
				throw new IOException(message);
			}

			// success
			callback.onSuccess(packageName);
		}
		catch (FileNotFoundException fnfe) {
			// FileNotFoundException is caught before the generic handler, so a missing source is
			// reported as FILE_NOT_FOUND.
			LogUtils.logWarning(ApkCopyThread.getLogTag(), fnfe);
			callback.onFailure(ApkCopyThread.ImportErrorType.FILE_NOT_FOUND, null);
		}
		catch (IllegalStateException ise) {
			LogUtils.logWarning(ApkCopyThread.getLogTag(), ise);
			callback.onFailure(ApkCopyThread.ImportErrorType.INVALID_APK, null);
		}
		catch (Exception e) {
			LogUtils.logWarning(ApkCopyThread.getLogTag(), e);
			// Failures after cancellation are dropped silently, such as the exception a callback
			// throws from onProgressUpdate once cancelled. An empty message falls back to
			// toString, which gives at least the exception class name.
			if (!callback.cancelled) {
				String message = e.getMessage();
				if (TextUtils.isEmpty(message)) {
					message = e.toString();
				}
				callback.onFailure(ApkCopyThread.ImportErrorType.IMPORT_FAILED, message);
			}
		}
		finally {
			IOUtils.closeQuietly(sourceIs);
			LogUtils.logInfo("a.b.a.n1.n0", "run; deleting tempFile: " + tempFile);
			// After a successful rename nothing is left at tempFile, so this only removes
			// leftovers from failures or cancellation.
			FileUtils.deleteQuietly(tempFile);
		}
	}
}
