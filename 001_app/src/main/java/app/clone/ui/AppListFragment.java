/*
 * Lists installed apps and acts on them: launch, uninstall, open system app details, report an
 * issue, save the APK files, or share them. Saving runs in two steps: onSave checks purchase and
 * split-APK state and opens a file or folder picker, then onActivityResult hands the picked target
 * to save(), which copies files on a background thread. Sharing either sends content URIs straight
 * away or, for apps with split APKs, builds a zip on a background thread first. The
 * show-system-apps flag is static, so every list built from getInstalledApplications follows the
 * same toggle. updateData reloads the list off the main thread and posts the result back through
 * mHandler.
 */
package app.clone.ui;

import app.core.AppEntry;
import app.core.CloneUtils;
import app.core.util.UiUtils;
import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.core2.AppUtils;
import app.core2.InstalledAppsCache;
import app.core2.PackageUtils;
import app.dialog.TestAppDialog;
import app.feature.UnlockFullVersionFeature;
import app.purchase.PurchaseManager;
import app.settings.DontAskAgainDialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.ixletia.appcloner.AppIssues;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyMasterFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public abstract class AppListFragment extends MyMasterFragment {
	public static final String TAG = AppListFragment.class.getSimpleName();

	/**
	 * Shared by all instances; flipped by the options menu and read whenever the app list is
	 * loaded.
	 */
	public static boolean sShowSystemApps;

	/**
	 * Cached reflective handle so the lookup runs once per process rather than once per call.
	 */
	public static Field sApplicationInfoVersionCodeField;

	/**
	 * Set in onSave2 before the picker opens and read again in save() when the picker result
	 * returns, so it must survive between those two calls.
	 */
	public Collection<AppEntry> mSaveApplicationInfoHolders;
	/**
	 * Used both to launch the picker and to match its result in onActivityResult.
	 */
	public static final int REQUEST_CODE_SAVE_FILE = 0;

	/**
	 * Prevents a second zip job from starting while one is still running; cleared in the worker's
	 * finally block.
	 */
	public boolean mPreparingFiles;

	/**
	 * Passes the current system-app flag and the inherited icon size to the shared cache, so
	 * toggling the flag changes what the next load returns.
	 */
	@NonNull
	public List<ApplicationInfo> getInstalledApplications() {
		Context context = getContext();
		boolean system = getShowSystemApps();
		Integer iconSize = mIconSize;
		return InstalledAppsCache.getInstance(context).loadApps(system, iconSize);
	}

	@NonNull
	public abstract List<AppEntry> getAllApps();

	/**
	 * Tries three sources in turn. Example: metadata holding 42 returns 42 at once. If the key is
	 * missing, getInt returns the -1 sentinel, so the hidden versionCode field is read by
	 * reflection. Any exception, including a missing field, falls back to CloneUtils.
	 */
	public int getVersionCode(@NonNull ApplicationInfo appInfo) {
		try {
			if (appInfo.metaData != null) {
				int versionCode = appInfo.metaData.getInt("com.ixletia.appcloner.versionCode", -1);
				if (versionCode != -1) return versionCode;
			}

			if (sApplicationInfoVersionCodeField == null) {
				sApplicationInfoVersionCodeField = ApplicationInfo.class.getDeclaredField("versionCode");
				sApplicationInfoVersionCodeField.setAccessible(true);
			}

			return (int) sApplicationInfoVersionCodeField.get(appInfo);
		} catch (Exception x) {
			return CloneUtils.getPackageVersionCode(getContext(), appInfo.packageName);
		}
	}

	@Override
	public IntentFilter getUpdateReceiverIntentFilter() {
		return new IntentFilter("util.ACTION_INSTALLED_APPLICATIONS_CACHE_CHANGED");
	}

	/**
	 * Returns lastUpdateTime only if it lies within two days (172,800,000 ms) of now. Example: an
	 * app updated one day ago yields its timestamp; one updated three days ago yields null. A
	 * failed package lookup also yields null.
	 */
	public static Long getRecentlyInstalledTimestamp(PackageManager pm, ApplicationInfo ai) {
		// Packages whose name contains this fragment are never reported as recent.
		if (ai.packageName.contains("com.erentel")) return null;

		try {
			PackageInfo pi = pm.getPackageInfo(ai.packageName, 0);
			if (System.currentTimeMillis() - pi.lastUpdateTime < DateUtils.DAY_IN_MILLIS * 2)
				return pi.lastUpdateTime;
		} catch (Exception x) {
		}

		return null;
	}

	public static boolean getShowSystemApps() {
		return sShowSystemApps;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A detached fragment has no activity to resolve files with, so the result is dropped.
		if (!isAdded()) return;

		// Only a successful save-picker result starts the copy; a cancelled picker leaves
		// mSaveApplicationInfoHolders untouched.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SAVE_FILE)
			save(data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.dup_0x7f0e0004, menu);
	}

	/**
	 * A null launch intent means the package has no launchable entry, so the user sees a toast
	 * instead of an exception.
	 */
	public void onLaunch(@NonNull ApplicationInfo app) {
		final Activity activity = getActivity();
		if (activity == null) return;

		try {
			Intent intent = PackageUtils.getLaunchIntent(activity, app.packageName);
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				AppUtils.showToastRes(R.string.dup_0x7f1201fa);
			}
		} catch (Exception x) {
			LogUtils.logWarning(TAG, x);
			AppUtils.showToastResError(R.string.dup_0x7f1201fa, x);
		}
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Toggles the static flag, then reloads both tabs so the original and cloned lists agree.
		// A null activity or failed cast is caught and only logged.
		if (item.getItemId() == R.id.dup_0x7f0a0179) {
			sShowSystemApps = !sShowSystemApps;

			try {
				MainActivity activity = (MainActivity) getActivity();
				activity.getOriginalAppsTab().masterFragment.updateData();
				activity.getClonedAppsTab().masterFragment.updateData();
			} catch (Exception x) {
				LogUtils.logWarning(TAG, x);
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.dup_0x7f0a0179);
		if (menuItem != null) menuItem.setChecked(AppListFragment.sShowSystemApps);
	}

	public void onReportAppIssue(@NonNull ApplicationInfo app) {
		if (!isAdded()) return;
		try {
			FragmentActivity activity = getActivity();
			AppIssues.getInstance(activity).onReportIssue(activity, app);
		} catch (Exception x) {
			LogUtils.logWarning(TAG, x);
			AppUtils.showToastRes(R.string.dup_0x7f1202c8);
		}
	}

	/**
	 * Returns true as soon as one entry has split APKs; an empty collection or a detached fragment
	 * yields false.
	 */
	private boolean haveAppBundles(Collection<AppEntry> appEntries) {
		Context context = getActivity();
		if (context == null) return false;

		Iterator<AppEntry> it = appEntries.iterator();
		while (it.hasNext())
			if (PackageUtils.hasSplitApks(it.next().getApplicationInfo(context)))
				return true;

		return false;
	}

	/**
	 * Order matters: the purchase check runs first, then apps with split APKs get a confirmation
	 * dialog whose "don't ask again" choice is stored under its own key before the real work in
	 * onSave2.
	 */
	public void onSave(Collection<AppEntry> items) {
		FragmentActivity activity = getActivity();
		if (activity == null) return;

		if (!allowSave())
			return;

		if (haveAppBundles(items)) {
			final Collection<AppEntry> itemsF = items;

			new DontAskAgainDialog(activity, "app_bundle_save_message", R.string.dup_0x7f120306)
					.setTitle(R.string.dup_0x7f120074)
					.setMessage(R.string.dup_0x7f120073)
					.setPositiveButton(android.R.string.ok, (d, i) ->
							onSave2(itemsF))
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		} else {
			onSave2(items);
		}
	}

	/**
	 * Shows the locked-feature dialog and returns false when the full version is not purchased; a
	 * detached fragment also returns false.
	 */
	public boolean allowSave() {
		MainActivity activity = (MainActivity) getActivity();
		if (activity == null) return false;

		if (!PurchaseManager.getInstance(activity).isPurchasedClass(UnlockFullVersionFeature.class, false)) {
			new TestAppDialog(activity, R.string.dup_0x7f12035f, R.string.dup_0x7f12045b, null).show();
			return false;
		}

		return true;
	}

	/**
	 * removeDuplicates runs before the entries are stored, so the count below reflects unique
	 * apps. Exactly one app without splits gets a single-file picker with a suggested .apk name;
	 * anything else gets a folder picker, because several files must be written.
	 */
	private void onSave2(Collection<AppEntry> items) {
		Context context = getActivity();
		if (context == null) return;

		try {
			removeDuplicates(items);
			mSaveApplicationInfoHolders = items;

			if (mSaveApplicationInfoHolders.size() == 1 && !haveAppBundles(items)) {
				AppEntry holder = mSaveApplicationInfoHolders.iterator().next();
				FilePickerUtils.showFilePicker(this, REQUEST_CODE_SAVE_FILE, R.string.dup_0x7f12035f,
						holder.getApkFileName(getContext()), "apk", "apk");
			} else {
				FilePickerUtils.showFolderPicker(this, REQUEST_CODE_SAVE_FILE, R.string.dup_0x7f12035f, true);
			}
		} catch (Exception e) {
			LogUtils.logWarning(TAG, e);
			AppUtils.showToastResError(R.string.dup_0x7f1201fc, e);
		}
	}

	public void save(@NonNull final Intent intent) {
		final Activity context = getActivity();

		if (context == null) return;

		// Recomputes the same condition onSave2 used, so the intent is treated as a file when a
		// file picker was shown and as a folder otherwise.
		final boolean singleApp = mSaveApplicationInfoHolders.size() == 1 && !haveAppBundles(mSaveApplicationInfoHolders);
		UiUtils.showSnackbar(getActivity(), singleApp ? R.string.dup_0x7f120211 : R.string.dup_0x7f120213, R.string.empty, null, true);

		// Copying can be slow, so it runs off the main thread; UI feedback is posted back through
		// mHandler.
		new Thread() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void run() {
				try {
					if (singleApp) {
						ApplicationInfo ai = mSaveApplicationInfoHolders.iterator().next()
								.getApplicationInfo(context);

						OutputStream os = FilePickerUtils.openOutputStream(context, intent);

						try {
							FileUtils.copyFile(new File(ai.publicSourceDir), os);
							UiUtils.showSnackbar(getActivity(), R.string.dup_0x7f120210, true);
						} finally {
							IOUtils.closeQuietly(os);
						}
					} else {
						// Each app gets its main APK written into the chosen folder under its own
						// file name.
						DocumentFile dir = FilePickerUtils.toDocumentFile(context, intent);

						for (AppEntry holder : mSaveApplicationInfoHolders) {
							ApplicationInfo ai = holder.getApplicationInfo(context);
							String apkOrig = holder.getApkFileName(context);
							DocumentFile df = dir.createFile("application/vnd.android.package-archive", apkOrig);
							OutputStream os = context.getContentResolver().openOutputStream(df.getUri());

							try {
								FileUtils.copyFile(new File(ai.publicSourceDir), os);
							} finally {
								IOUtils.closeQuietly(os);
							}

							// Split file names are derived from the main name. Example: main
							// "Foo.apk" and split path ".../split_config.en.apk" give base name
							// "split_config.en", trimmed to "config.en", so the file becomes
							// "Foo-config.en.apk".
							if (PackageUtils.hasSplitApks(ai)) {
								for (String splitPublicSourceDir : ai.splitPublicSourceDirs) {
									String splitId = FilenameUtils.getBaseName(splitPublicSourceDir);

									// Six is the length of the "split_" prefix being removed.
									if (splitId.startsWith("split_"))
										splitId = splitId.substring(6);

									df = dir.createFile("application/vnd.android.package-archive", apkOrig.replace(".apk", "-" + splitId + ".apk"));
									os = context.getContentResolver().openOutputStream(df.getUri());

									try {
										FileUtils.copyFile(new File(splitPublicSourceDir), os);
									} finally {
										IOUtils.closeQuietly(os);
									}
								}
							}
						}

						mHandler.post(() -> {
							try {
								UiUtils.showSnackbar(getActivity(), R.string.dup_0x7f120212, true);
							} catch (Exception x) {
								LogUtils.logWarning(TAG, x);
							}
						});
					}
				} catch (Exception x) {
					// Any failure, including a failed file creation or copy, ends the whole batch
					// and shows one error snackbar.
					LogUtils.logWarning(TAG, x);

					mHandler.post(() -> {
						try {
							UiUtils.showSnackbar(getActivity(), R.string.dup_0x7f1201fc, true);
						} catch (Exception x2) {
							LogUtils.logWarning(TAG, x2);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Follows the same gate-confirm-proceed order as onSave, with its own "don't ask again" key.
	 */
	public void onShare(Collection<AppEntry> items) {
		FragmentActivity activity = getActivity();
		if (activity == null) return;

		if (!allowShare())
			return;

		if (haveAppBundles(items)) {
			final Collection<AppEntry> itemsF = items;

			new DontAskAgainDialog(activity, "app_bundle_share_message", R.string.dup_0x7f120306)
					.setTitle(R.string.dup_0x7f120074)
					.setMessage(R.string.dup_0x7f120073)
					.setPositiveButton(android.R.string.ok, (d, i) ->
							onShare2(itemsF))
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		} else {
			onShare2(items);
		}
	}

	/**
	 * Same purchase check as allowSave, but the dialog uses the share title.
	 */
	public boolean allowShare() {
		MainActivity activity = (MainActivity) getActivity();
		if (activity == null) return false;

		if (!PurchaseManager.getInstance(activity).isPurchasedClass(UnlockFullVersionFeature.class, false)) {
			new TestAppDialog(activity, R.string.dup_0x7f120372, R.string.dup_0x7f12045b, null).show();
			return false;
		}

		return true;
	}

	/**
	 * Without split APKs, each app is exposed through this app's content provider URI ending in
	 * its package name, so no file is copied. One app uses ACTION_SEND and several use
	 * ACTION_SEND_MULTIPLE. With split APKs, the files are zipped in the background and the zip is
	 * shared instead.
	 */
	private void onShare2(@NonNull Collection<AppEntry> items) {
		final Activity context = getActivity();

		if (context == null) return;

		try {
			removeDuplicates(items);

			if (!haveAppBundles(items)) {
				if (items.size() == 1) {
					ApplicationInfo ai = items.iterator().next().getApplicationInfo(getContext());
					String title = ai.name;
					Uri uri = Uri.parse("content://" + context.getPackageName() + ".provider.AppProvider/" + ai.packageName);

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("application/vnd.android.package-archive");
					intent.putExtra(Intent.EXTRA_SUBJECT, title);
					intent.putExtra(Intent.EXTRA_STREAM, uri);

					startActivity(Intent.createChooser(intent, getString(R.string.dup_0x7f120372)));
				} else {
					ArrayList<Uri> uris = new ArrayList<>();

					for (AppEntry holder : items) {
						ApplicationInfo ai = holder.getApplicationInfo(getContext());
						uris.add(Uri.parse("content://" + context.getPackageName() + ".provider.AppProvider/" + ai.packageName));
					}

					Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					shareIntent.setType("application/vnd.android.package-archive");
					shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
					startActivity(Intent.createChooser(shareIntent, getString(R.string.dup_0x7f120372)));
				}
			} else if (!mPreparingFiles) {
				mPreparingFiles = true;
				UiUtils.showSnackbar(getActivity(), R.string.dup_0x7f1204c3, R.string.empty, null, true);

				new Thread() {
					@Override
					@SuppressLint("NewApi")
					public void run() {
						try {
							// The default name covers several apps; a single app's zip reuses its
							// APK name with .zip. Example: "Foo.apk" becomes "Foo.zip".
							String fileName = "Apps.zip";

							if (items.size() == 1) {
								fileName = items.iterator().next().getApkFileName(context).replace(".apk", ".zip");
							}

							// Construct sharable zip file
							final File sharedFile = UiUtils.getSharedFile(context,
									fileName);

							FileOutputStream fos = new FileOutputStream(sharedFile);
							ZipOutputStream zos = new ZipOutputStream(fos);
							// Compression level zero, so the APKs are packed without being
							// compressed.
							zos.setLevel(ZipOutputStream.STORED);

							try {
								// Add every apk together with its split apks
								for (AppEntry holder : items) {
									ApplicationInfo mainAppInfo = holder.getApplicationInfo(context);

									// Add main apk
									String mainApkName = holder.getApkFileName(context);
									// Each entry is opened before its bytes are copied; opening
									// the next entry closes the previous one.
									zos.putNextEntry(new ZipEntry(mainApkName));

									// Copy app apk
									FileInputStream fis = new FileInputStream(mainAppInfo.publicSourceDir);

									try {
										IOUtils.copy(fis, zos);
									} finally {
										IOUtils.closeQuietly(fis);
									}

									if (PackageUtils.hasSplitApks(mainAppInfo)) {
										// Add any split apks
										for (String splitApk : mainAppInfo.splitPublicSourceDirs) {
											String splitApkName = FilenameUtils.getBaseName(splitApk);

											// Uses the same split naming as save(), so zipped
											// split files match the names written to a folder.
											if (splitApkName.startsWith("split_"))
												splitApkName = splitApkName.substring(6);

											String splitApkFileName = mainApkName.replace(".apk", "-" + splitApkName + ".apk");

											zos.putNextEntry(new ZipEntry(splitApkFileName));

											fis = new FileInputStream(splitApk);

											try {
												IOUtils.copy(fis, zos);
											} finally {
												IOUtils.closeQuietly(fis);
											}
										}
									}
								}
							} finally {
								// Closing the zip stream writes the central directory; the file is
								// shared only after this point.
								IOUtils.closeQuietly(zos);
							}

							UiUtils.shareFile(context, sharedFile, "application/zip");

							mHandler.post(ShareCompletedAction.INSTANCE);
						} catch (Exception x) {
							LogUtils.logWarning(TAG, x);

							mHandler.post(() -> {
								try {
									UiUtils.showSnackbar(getActivity(), R.string.dup_0x7f1201fd, true);
								} catch (Exception x2) {
									LogUtils.logWarning(TAG, x2);
								}
							});
						} finally {
							// Runs on success and on failure, so a failed zip does not block later
							// shares.
							mPreparingFiles = false;
						}
					}
				}.start();
			}
		} catch (Exception x) {
			LogUtils.logWarning(TAG, x);
			UiUtils.showSnackbar(getActivity(), R.string.dup_0x7f1201fd, true);
		}
	}

	public void onShowAppInfo(@NonNull ApplicationInfo app) {
		if (!isAdded()) return;

		try {
			// Opens the system app-details screen for the package; a missing handler is caught and
			// reported with a toast.
			Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", app.packageName, null));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception x) {
			LogUtils.logWarning(TAG, x);
			AppUtils.showToastRes(R.string.dup_0x7f1201fe);
		}
	}

	public void onUninstall(@NonNull ApplicationInfo app) {
		if (!isAdded()) return;

		try {
			Uri uri = Uri.parse("package:" + app.packageName);
			Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, uri);
			// Asks the system installer to remove the package for all users, not only the current
			// one.
			intent.putExtra(Intent.EXTRA_UNINSTALL_ALL_USERS, true);
			startActivity(intent);
		} catch (Exception x) {
			LogUtils.logWarning(TAG, x);
			AppUtils.showToastRes(R.string.dup_0x7f1201ff);
		}
	}

	@Override
	public final void updateData() {
		if (mActionModeHelper != null) mActionModeHelper.finishActionMode();

		if (mAdapter != null) {
			rememberScrollPosition();
			mUpdating = true;
			mAdapter.clear();

			new Thread() {
				@Override
				public void run() {
					try {
						final List<AppEntry> allApps = getAllApps();

						mHandler.post(() -> {
							try {
								if (isAdded()) {
									mAdapter.clear();
									mAdapter.addAll(allApps);
									recallScrollPosition();

									mAdapter.getFilter().filter(mQuery);

									preselectFirstItem();
								}
							} catch (Exception x) {
								// ignore
							}

							mUpdating = false;
						});
					} catch (Exception x) {
						LogUtils.logWarning(TAG, x);
						mUpdating = false;
					}
				}
			}.start();
		}
	}
}
