/*
 * Base activity that hands activity results to registered listeners, refreshes purchases on
 * resume, and walks the user through updating when the running build is older than the configured
 * minimum. checkObsolete compares this package's version code with Config.CURRENT.minimumVersion;
 * when the build is too old, it shows a dialog whose OK button opens showDownloadDialog. That
 * dialog offers a direct APK download through downloadAndInstall, after the storage permission
 * request, or the home page. Failures on the direct path fall back to downloadFromHomePage.
 */
package app.ui.handlers;

import app.cloner.icon.Analytics;
import app.cloner.icon.ApkDownloadDialog;
import app.cloner.icon.LogUtils;
import app.core.util.UiUtils;
import app.core2.DialogShower;
import app.core2.PackageUtils;
import app.core2.UpdateScheduler;
import app.install.AppInstaller;
import app.purchase.PurchaseManager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixletia.appcloner.AppIssues;
import com.ixletia.appcloner.Config;
import com.ixletia.appcloner.R;

import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

abstract public class BaseUpdateActivity extends AppCompatActivity implements ActivityResultHost {
	
	public static final String TAG = BaseUpdateActivity.class.getSimpleName();
	
	/**
	 * Each listener is offered onActivityResult in turn. Being a HashSet, it has no defined call
	 * order, and adding the same listener twice keeps one entry.
	 */
	public final Set<PreferenceManager.OnActivityResultListener> listeners = new HashSet<>();
	
	/**
	 * True until the first onPostResume completes, so the first resume asks for a required
	 * purchase update even when no scheduled check is due.
	 */
	public boolean firstResume = true;
	
	@Override
	public void addListener(PreferenceManager.OnActivityResultListener listener) {
		listeners.add(listener);
	}
	
	public void checkPurchases(final boolean updateRequired) {
		PurchaseManager purchaseManager = PurchaseManager.getInstance(this);
		purchaseManager.updatePurchases(updateRequired, null);
	}
	
	/**
	 * Returns true only when a minimum version is configured and its code is greater than this
	 * package's own. For example, minimum 120 against own 118 is obsolete, equal codes are not,
	 * and a null minimumVersion is never obsolete.
	 */
	public boolean checkObsolete() {
		boolean obsolete = false;
		Config config = Config.CURRENT;
		Config.Version minimum = config.minimumVersion;
		if (minimum != null) {
			int versionCode = PackageUtils.getOwnVersionCode(this);
			int minimumVersionCode = minimum.versionCode;
			
			LogUtils.logInfo(TAG, "isObsolete; versionCode: " + versionCode + ", minimumVersionCode: " + minimumVersionCode);
			
			if (minimumVersionCode > versionCode) {
				obsolete = true;
			}
		}
		
		if (obsolete) {
			String message = getString(R.string.dup_0x7f12007a, PackageUtils.getOwnVersionName(this)) + " " + getString(R.string.dup_0x7f12007b);
			// A failure to show the dialog is only logged, and the method still returns true.
			try {
				new AlertDialog.Builder(this)
						.setTitle(R.string.dup_0x7f120583)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, (dialog, which) -> showDownloadDialog())
						.show();
			} catch (Exception e) {
				LogUtils.logWarning(TAG, e);
			}
		}
		
		return obsolete;
	}
	
	/**
	 * Downloads the available production APK into the public Downloads folder and starts a normal
	 * install when the download finishes. A failure while setting up the download, or a download
	 * error once the dialog is dismissed, falls back to the home page.
	 */
	public final void downloadAndInstall() {
		LogUtils.logInfo(TAG, "onDownloadAndInstall; ");
		
		try {
			Config config = Config.CURRENT;
			// For example, versionName 2.1 and versionCode 210 give a file name ending in
			// -2.1-210.apk.
			String name = "AppCloner-" + config.availableProductionVersion.versionName + "-" + config.availableProductionVersion.versionCode + ".apk";
			File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			File destination = new File(downloadsDir, name);
			// A null or malformed directDownloadUrl throws here, and the outer catch opens the
			// home page instead.
			URL source = new URL(config.directDownloadUrl);
			String title = getString(R.string.dup_0x7f1205b8, "App Cloner");
			new ApkDownloadDialog(this, source, destination, title) {
				
				// Set by showError so that onDismiss knows whether to fall back to the home page.
				// A download that completes and installs leaves it false.
				public boolean failed;
				
				@Override
				public void showError(String error) {
					LogUtils.logInfo(TAG, "onError; ");
					
					super.showError(error);
					
					failed = true;
				}
				
				@Override
				public void onDismiss() {
					LogUtils.logInfo(TAG, "onDone; ");
					
					if (failed) {
						downloadFromHomePage();
					}
				}
				
				@Override
				public void onDownloadComplete() {
					try {
						Analytics.sendGoogleAnalyticsEvent("Link", "click", "Download Direct", null);
					} catch (Exception e) {
						LogUtils.logWarning(TAG, e);
					}
					try {
						// The installer runs before super.onDownloadComplete(). If it throws,
						// showError marks the download as failed, so dismissing the dialog leads
						// to the home page.
						AppInstaller.startNormalInstall(BaseUpdateActivity.this, destination);
						super.onDownloadComplete();
					} catch (Exception e) {
						LogUtils.logWarning(TAG, e);
						showError(e.toString());
					}
				}
			}.startDownload();
			// Logged as soon as the download has been started, not when it finishes.
			Analytics.logUpdateAppCloner("download_install");
		} catch (Exception e) {
			LogUtils.logWarning(TAG, e);
			
			downloadFromHomePage();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Iterates over a copy so listeners can add or remove themselves during the callback. The
		// first listener returning true stops the loop, but super is still called afterwards.
		for (PreferenceManager.OnActivityResultListener listener : new HashSet<>(listeners)) {
			if (listener.onActivityResult(requestCode, resultCode, data)) {
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppIssues.getInstance(this);
	}
	
	@Override
	public void onPostResume() {
		super.onPostResume();
		
		// Requests a required update on the first resume or when the scheduler reports a check is
		// due; otherwise it passes false.
		boolean autoCheckUpdate = firstResume || UpdateScheduler.isCheckDue(this);
		checkPurchases(autoCheckUpdate);
		// Cleared after the call, so an exception from checkPurchases leaves it true.
		firstResume = false;
	}
	
	@Override
	public void removeListener(PreferenceManager.OnActivityResultListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Opens the home page in whichever app handles ACTION_VIEW. If none can, startActivity throws
	 * and a snackbar is shown instead.
	 */
	public final void downloadFromHomePage() {
		LogUtils.logInfo(TAG, "onDownloadFromHomePage; ");
		
		try {
			Uri uri = Uri.parse("https://homepage.example");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			Analytics.logUpdateAppCloner("download_home_page");
		} catch (Exception e) {
			LogUtils.logWarning(TAG, e);
			
			UiUtils.showSnackbar(BaseUpdateActivity.this, R.string.dup_0x7f1204d9, false);
		}
	}
	
	@SuppressLint("InflateParams")
	public void showDownloadDialog() {
		Config config = Config.CURRENT;
		// A null, empty or whitespace-only direct URL skips the dialog and goes straight to the
		// home page.
		if (StringUtils.isBlank(config.directDownloadUrl)) {
			downloadFromHomePage();
		} else {
			View layout = getLayoutInflater().inflate(R.layout.dup_0x7f0d00cd, null);
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dup_0x7f1205b8, "App Cloner"))
					.setView(layout)
					.show();
			DialogShower.show(dialog);
			Config.Version productionVersion = config.availableProductionVersion;
			
			TextView textView = layout.findViewById(R.id.dup_0x7f0a00f3);
			textView.setText(getString(R.string.dup_0x7f1203ff, productionVersion.versionName));
			
			// The direct-download button closes the dialog and passes downloadAndInstall as the
			// callback of the storage permission request.
			layout.findViewById(R.id.dup_0x7f0a0088).setOnClickListener(arg0 -> {
				dialog.dismiss();
				UiUtils.requestStoragePermission(BaseUpdateActivity.this, BaseUpdateActivity.this::downloadAndInstall);
			});
			
			Button homeButton = layout.findViewById(R.id.dup_0x7f0a0089);
			homeButton.setText(getString(R.string.dup_0x7f120309, "Home Page"));
			homeButton.setOnClickListener(arg0 -> {
				dialog.dismiss();
				downloadFromHomePage();
			});
		}
	}
}
