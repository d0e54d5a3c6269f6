/*
 * Builds the settings screen from the settings preference XML and ties each row to values in the
 * default shared preferences, to dialogs, to system screens and to device information. Most
 * checkbox listeners return false, so a click never flips the box itself. Instead the box is
 * recomputed from the stored values by the update methods once a dialog closes, a picker result
 * arrives or the activity resumes. onCreate must run first, because it assigns the preferences
 * object and the checkbox fields that those update methods read. Activity results are handled for
 * the folder picker first and then passed to the registered listeners.
 */
package com.ixletia.appcloner.activity;

import app.core.CloneUtils;
import app.core.LocaleOptions;
import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.dialog.GoogleMapsKeyDialog;
import app.dialog.UnlockDialog;
import app.install.AppInstaller;
import app.keystore.KeyStoreManager;
import app.purchase.PurchaseManager;
import app.feature.UnlockFullVersionFeature;
import app.ui.handlers.ActivityResultHost;
import app.ui.handlers.RootCheckThread;
import app.core.util.UiUtils;
import app.core2.AccessibilityHelper;
import app.core2.AppContext;
import app.core2.AppUtils;
import app.core2.BillingHelper;
import app.core2.IconPackProcessor;
import app.core2.LocaleManager;
import app.core2.PackageUtils;
import app.core2.PreferenceUtils;
import app.core2.TextHelper;
import common.settings.BasePreferenceActivity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import com.ixletia.appcloner.InstallService;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.dialog.CustomCertificateDialog;
import com.ixletia.appcloner.keystore.KeyStoreInfo;

import np.IntegrityChecker;

import org.apache.commons.text.WordUtils;

import util.appcompat.OnboardingActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as an ActivityResultHost, so other components can register listeners that get every result
 * this activity receives.
 */
public class SettingsActivity extends BasePreferenceActivity implements ActivityResultHost {
    public static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * A HashSet, so adding the same listener twice keeps one entry, and the order in which
     * listeners are asked is unspecified.
     */
    public final Set<PreferenceManager.OnActivityResultListener> activityResultListeners = new HashSet<>();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity. Posting through it defers work until the current preference
     * listener has returned.
     */
    public final Handler handler = new Handler();

    /**
     * Null until onCreate assigns it, so every update method depends on onCreate having run first.
     */
    public SharedPreferences preferences;
    /**
     * The checkbox fields are looked up by key in onCreate and stay null before that.
     */
    public CheckBoxPreference googleMapsApiKeyPreference;
    public CheckBoxPreference customCertificatePreference;
    public CheckBoxPreference iconPackPreference;
    public CheckBoxPreference clonedAppsFolderPreference;
    public CheckBoxPreference masterPasswordPreference;

    /**
     * Static entry point for code that holds the activity, so it can recompute the
     * automatic-install row.
     */
    public static void refreshInstallPreference(SettingsActivity settingsActivity) {
        settingsActivity.updateInstallPreference();
    }

    @Override
    public void addListener(PreferenceManager.OnActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    /**
     * Any exception from parsing the URL or starting the view intent, such as no app being able to
     * open it, is logged and shown as a snackbar instead of crashing.
     */
    public final void openUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
            UiUtils.showSnackbar(this, "Failed to open browser.");
        }
    }

    @Override
    public void removeListener(PreferenceManager.OnActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    /**
     * Opens the Google Maps key dialog only when the full-version feature is purchased. Otherwise
     * it shows a snackbar and returns.
     */
    public final void showUnlockDialog() {
        PurchaseManager purchaseManager = PurchaseManager.getInstance(this);
        if (!purchaseManager.isPurchasedClass(UnlockFullVersionFeature.class, false)) {
            UiUtils.showSnackbar(this, R.string.dup_0x7f12045b, false);
            return;
        }

        // show input dialog
        try {
            GoogleMapsKeyDialog dialog = new GoogleMapsKeyDialog(this);
            // On dismiss the stored key is read again, so the checkbox shows whether a key was
            // saved, whatever the dialog did.
            dialog.show().setOnDismissListener(dialog1 -> updateGoogleMapsPreference());
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }

    /**
     * The row is checked when the stored KeyStoreInfo is non-empty. The click listener hands that
     * same object to the dialog and saves it when the dialog is dismissed.
     */
    public final void updateCustomCertificatePreference() {
        KeyStoreInfo keyStoreInfo = KeyStoreManager.loadStoredKeyStore(this);

        customCertificatePreference.setChecked(!keyStoreInfo.isEmpty());
        customCertificatePreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // show certificate dialog
            CustomCertificateDialog dialog = new CustomCertificateDialog(SettingsActivity.this, keyStoreInfo);
            dialog.show().setOnDismissListener(dialog1 -> {
                KeyStoreManager.saveKeyStore(SettingsActivity.this, keyStoreInfo);

                // refresh preference
                updateCustomCertificatePreference();
            });
            // Returning false keeps the click from changing the box. The state only comes from the
            // saved key store.
            return false;
        });
    }

    /**
     * Both a missing key (null) and an empty string leave the row unchecked.
     */
    public final void updateGoogleMapsPreference() {
        String apiKey = preferences.getString("google_maps_api_key", null);

        googleMapsApiKeyPreference.setChecked(!TextUtils.isEmpty(apiKey));
        googleMapsApiKeyPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            showUnlockDialog();
            return false;
        });
    }

    /**
     * Checked only while the InstallService accessibility service is enabled. The row is greyed
     * out whenever AppInstaller.shouldInstallUsingRoot reports true. It runs from onCreate, from
     * onResume and after root install is turned off, so the box catches up after the user returns
     * from the system accessibility screen.
     */
    public final void updateInstallPreference() {
        CheckBoxPreference installPreference = (CheckBoxPreference) findPreference("install_automatically");
        if (installPreference != null) {
            try {
                // Only the first line of the string resource is shown. Any failure is ignored,
                // which leaves the summary from the XML.
                installPreference.setSummary((getString(R.string.dup_0x7f120077).split("\n")[0]));
            } catch (Exception e) {
            }
            // A click never toggles the box. It only explains the feature and offers to open the
            // accessibility settings, where the real switch lives.
            installPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.dup_0x7f12029c)
                        .setMessage(TextHelper.getEscapedHtmlText(this, R.string.dup_0x7f12029b, getString(R.string.dup_0x7f120079)))
                        .setPositiveButton(android.R.string.ok, (dialog1, which) -> AccessibilityHelper.openAccessibilitySettings(this))
                        .show();
                return false;
            });

            boolean enabled = AccessibilityHelper.isAccessibilityServiceEnabled(this, getPackageName(), InstallService.class);

            // handle root access option: force disable automatic installation
            installPreference.setChecked(enabled);
            installPreference.setEnabled(!AppInstaller.shouldInstallUsingRoot(this));
        }
    }

    /**
     * The row is reset to unchecked with the default summary first. It becomes checked only when
     * the stored package name is non-empty and PackageUtils.getAppLabel returns a non-empty label
     * for it.
     */
    public final void updateIconPackPreference() {
        iconPackPreference.setChecked(false);
        iconPackPreference.setSummary(R.string.dup_0x7f1204bc);

        String preferredIconPackPackageName = preferences.getString("preferred_icon_pack_package_name", null);
        LogUtils.logInfo(TAG, "updatePreferredIconPackPreference; preferredIconPackPackageName: " + preferredIconPackPackageName);
        if (!TextUtils.isEmpty(preferredIconPackPackageName)) {
            String iconPackName = PackageUtils.getAppLabel(this, preferredIconPackPackageName);
            LogUtils.logInfo(TAG, "updatePreferredIconPackPreference; iconPackName: " + iconPackName);
            if (!TextUtils.isEmpty(iconPackName)) {
                iconPackPreference.setSummary(iconPackName);
                iconPackPreference.setChecked(true);
            }
        }

        // Choosing an icon pack needs the full version and at least one entry from
        // IconPackProcessor.getIconPacks. Either failure shows a snackbar and leaves the row
        // unchanged.
        iconPackPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            PurchaseManager purchaseManager = PurchaseManager.getInstance(SettingsActivity.this);
            if (!purchaseManager.isPurchasedClass(UnlockFullVersionFeature.class, false)) {
                UiUtils.showSnackbar(this, R.string.dup_0x7f12045b, false);
                return false;
            }

            // get available icon packs
            LinkedHashMap<String, String> iconPacks = IconPackProcessor.getIconPacks(this);
            if (iconPacks.isEmpty()) {
                UiUtils.showSnackbar(this, R.string.dup_0x7f120284, false);
                return false;
            }

            // select icon pack package name
            List<String> iconPackPackageNames = new ArrayList<>();
            List<String> iconPackNames = new ArrayList<>();
            // Stays 0 ("none") when nothing is stored or the stored package is not among the found
            // packs. For example, with packs a and b and b stored, the lists become [null, a, b]
            // and the index becomes 2.
            int selectedIndex = 0;

            iconPackPackageNames.add(null); // option: none
            iconPackNames.add(getString(R.string.dup_0x7f1204bb));

            int index = 1;
            for (String key : iconPacks.keySet()) {
                iconPackPackageNames.add(key);
                iconPackNames.add(iconPacks.get(key));

                // Comparing from the non-null key makes a null stored name simply fail to match.
                if (key.equals(preferredIconPackPackageName)) {
                    selectedIndex = index;
                }
                index++;
            }

            CharSequence[] items = iconPackNames.toArray(new CharSequence[0]);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dup_0x7f12036c)
                    .setSingleChoiceItems(items, selectedIndex, (dialog, which) -> {
                        String iconPackPackageName = iconPackPackageNames.get(which);

                        // Choosing "none" removes the key instead of storing null, which is what
                        // updateIconPackPreference reads as unset.
                        if (which == 0) {
                            preferences.edit().remove("preferred_icon_pack_package_name").apply();
                        } else {
                            preferences.edit().putString("preferred_icon_pack_package_name", iconPackPackageName).apply();

                            // pre-cache icon pack
                            CloneUtils.preCacheIconPack(SettingsActivity.this, iconPackPackageName);
                        }

                        // update menu summary
                        updateIconPackPreference();
                        dialog.dismiss();
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            // The box is never changed by the click itself. The dialog's choice is applied through
            // updateIconPackPreference.
            return false;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one passed to the folder picker in onCreate. Other codes, and
        // cancelled results, skip straight to the listeners.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 1)) {
            // If the picker returned a plain file, its path is stored under the same key used for
            // tree URIs. Startup later tells the two apart by whether DocumentFile.fromTreeUri
            // throws.
            File outputFolder = FilePickerUtils.getFileFromResult(data);
            if (outputFolder != null) {
                String outputPath = outputFolder.getPath();
                preferences.edit().putString("cloned_apps_output_folder_uri", outputPath).apply();

                clonedAppsFolderPreference.setSummary(outputFolder.getName());
                clonedAppsFolderPreference.setChecked(true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // get the picked folder and store it to preferences
                    Uri newUri = data.getData();
                    // Only the read and write grant flags present on the result are kept. Taking a
                    // persistable permission keeps access to the tree after the app restarts.
                    int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    getContentResolver().takePersistableUriPermission(newUri, takeFlags);

                    preferences.edit().putString("cloned_apps_output_folder_uri", newUri.toString()).apply();

                    // read display name
                    DocumentFile clonedAppsOutputFolder = DocumentFile.fromTreeUri(this, newUri);
                    clonedAppsFolderPreference.setSummary(clonedAppsOutputFolder.getName());
                    clonedAppsFolderPreference.setChecked(true);
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                }
            }
        }

        // Listeners are asked even after the folder result was handled above. The first one to
        // return true stops the rest.
        for (PreferenceManager.OnActivityResultListener listener : activityResultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                // handled, don't proceed the event
                break;
            }
        }

        // The superclass always receives the result, whether or not a listener handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // check integrity
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        AppContext.init();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        addPreferencesFromResource(R.xml.settings);

        // Theme and language are set up in their own try block, so a failure there is logged and
        // the remaining setup still runs.
        try {
            Preference themePreference = findPreference("theme");
            // The theme option exists only on Android 10 (Q) and later. On older versions it is
            // removed from the general category.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                themePreference.setOnPreferenceChangeListener((arg0, arg1) -> {
                    try {
                        UiUtils.setTheme((String) arg1);

                        // finish existing main activity
                        Activity activity = MainActivity.getInstance();
                        if (activity != null) {
                            activity.finish();
                        }

                        // The restart is posted so the listener can first return true, which lets
                        // the new value be stored. A fresh MainActivity is then started with
                        // CLEAR_TOP and NEW_TASK, and settings closes.
                        handler.post(() -> {
                            Intent i = new Intent(SettingsActivity.this, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        });
                    } catch (Exception e) {
                        LogUtils.logWarning(TAG, e);
                    }

                    return true;
                });
            } else {
                PreferenceUtils.removePreference((PreferenceCategory) findPreference("category_general"), themePreference);
            }

            ListPreference languagePreference = (ListPreference) findPreference("language");
            LocaleOptions.populateLanguageList(this, languagePreference);
            // The same restart sequence as the theme row, after LocaleManager applies the chosen
            // language tag.
            languagePreference.setOnPreferenceChangeListener((arg0, arg1) -> {
                try {
                    LocaleManager.setLocaleFromTag((String) arg1);

                    // finish existing main activity
                    Activity activity = MainActivity.getInstance();
                    if (activity != null) {
                        activity.finish();
                    }

                    handler.post(() -> {
                        Intent i = new Intent(SettingsActivity.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    });
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                }

                return true;
            });
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }

        try {
            // default password/finger print
            masterPasswordPreference = (CheckBoxPreference) findPreference("master_password");
            // Checked when either a non-empty master password or the fingerprint flag is stored.
            masterPasswordPreference.setChecked(!TextUtils.isEmpty(preferences.getString("master_password", null)) || preferences.getBoolean("unlock_using_fingerprint", false));
            masterPasswordPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                boolean enabled = (Boolean) newValue;
                // Turning it on opens the unlock dialog and returns false. The box is set when the
                // dialog is dismissed, from what was actually stored. Turning it off removes both
                // keys and returns true.
                if (enabled) {
                    UnlockDialog dialog = new UnlockDialog(this);
                    dialog.show().setOnDismissListener(dialog1 -> masterPasswordPreference.setChecked(!TextUtils.isEmpty(preferences.getString("master_password", null)) || preferences.getBoolean("unlock_using_fingerprint", false)));
                } else {
                    preferences.edit()
                            .remove("master_password")
                            .remove("unlock_using_fingerprint")
                            .apply();
                    return true;
                }

                return false;
            });

            PreferenceCategory installCategory = (PreferenceCategory) findPreference("category_installing");
            PreferenceCategory notificationCategory = (PreferenceCategory) findPreference("category_notifications");

            iconPackPreference = (CheckBoxPreference) findPreference("preferred_icon_pack");
            updateIconPackPreference();

            clonedAppsFolderPreference = (CheckBoxPreference) findPreference("cloned_apps_output_folder");
            // The stored value is either a document tree URI or a plain path written by
            // onActivityResult. The tree URI is tried first, and a thrown exception means a path.
            String outputFolderUri = preferences.getString("cloned_apps_output_folder_uri", null);
            if (!TextUtils.isEmpty(outputFolderUri)) {
                try {
                    // document tree uri
                    DocumentFile outputFolder = DocumentFile.fromTreeUri(this, Uri.parse(outputFolderUri));
                    clonedAppsFolderPreference.setSummary(outputFolder.getName());
                    clonedAppsFolderPreference.setChecked(true);
                } catch (Exception e) {
                    // plain file path
                    File outputFolder = new File(outputFolderUri);
                    // The external storage root is shown with a fixed string resource instead of
                    // its folder name.
                    String path = outputFolder.equals(Environment.getExternalStorageDirectory()) ? getString(R.string.dup_0x7f120316)
                            : outputFolder.getName();
                    clonedAppsFolderPreference.setSummary(path);
                    clonedAppsFolderPreference.setChecked(true);
                }
            }
            clonedAppsFolderPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                boolean selected = (Boolean) newValue;
                // Turning it on needs the full version and opens the folder picker with request
                // code 1. It returns false, so only onActivityResult checks the box. Turning it
                // off removes the key and clears the summary.
                if (selected) {
                    PurchaseManager purchaseManager = PurchaseManager.getInstance(SettingsActivity.this);
                    if (!purchaseManager.isPurchasedClass(UnlockFullVersionFeature.class, false)) {
                        UiUtils.showSnackbar(this, R.string.dup_0x7f12045b, false);
                        return false;
                    }

                    // show folder picker dialog
                    FilePickerUtils.showFolderPicker(SettingsActivity.this, 1, R.string.dup_0x7f120109);
                } else {
                    preferences.edit().remove("cloned_apps_output_folder_uri").apply();
                    clonedAppsFolderPreference.setSummary(null);
                    return true;
                }

                return false;
            });

            googleMapsApiKeyPreference = (CheckBoxPreference) findPreference("google_maps_api_key");
            updateGoogleMapsPreference();

            customCertificatePreference = (CheckBoxPreference) findPreference("custom_certificate");
            updateCustomCertificatePreference();

            updateInstallPreference();

            // install category
            CheckBoxPreference installUsingRootPreference = (CheckBoxPreference) installCategory.findPreference("install_using_root");
            // Turning root install on starts RootCheckThread with the preference and returns
            // false, so the click alone does not check it. Turning it off returns true.
            installUsingRootPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                boolean enabled = (Boolean) newValue;
                if (enabled) {
                    // check whether the device supports root access
                    RootCheckThread rootCheckThread = new RootCheckThread(this, installUsingRootPreference);
                    rootCheckThread.start();
                    return false;
                } else {
                    // Posted so the refresh runs after this listener returns and the unchecked
                    // value is stored.
                    handler.post(this::updateInstallPreference);
                }
                return true;
            });

            // copyright
            findPreference("app_copyright").setOnPreferenceClickListener(preference -> {
                try {
                    Intent intent = new Intent(SettingsActivity.this, OnboardingActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                }
                // Returning false leaves the click otherwise unhandled once the onboarding screen
                // has been started.
                return false;
            });

            // version
            try {
                findPreference("app_version").setSummary(PackageUtils.getOwnVersionName(this));

                // version code holds the build date as yyMMddHH
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHH", Locale.ENGLISH);
                // The version code is formatted as a decimal string and parsed with that pattern.
                // If parsing fails, the error is logged and the build date row keeps its XML
                // summary.
                Date buildDate = simpleDateFormat.parse(Integer.toString(PackageUtils.getVersionCode(this, getPackageName())));
                findPreference("build_date").setSummary(DateUtils.formatDateTime(this, buildDate.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e);
            }

            // terms of service
            findPreference("terms").setOnPreferenceClickListener(preference -> {
                openUrl("https://vendor.example/terms/");
                return true;
            });

            // privacy policy
            findPreference("privacy").setOnPreferenceClickListener(preference -> {
                openUrl("https://vendor.example/privacy/");
                return true;
            });

            // device
            findPreference("device").setSummary(WordUtils.capitalize(Build.MANUFACTURER + " " + Build.MODEL));
            Preference deviceIdPreference = findPreference("device_id");
            final String deviceSerial = BillingHelper.getDeviceSerial();
            // The " (D)" suffix is added only to the displayed text. The click copies the bare
            // serial.
            deviceIdPreference.setSummary(deviceSerial + (BillingHelper.checkTestDevice() ? " (D)" : ""));
            deviceIdPreference.setOnPreferenceClickListener(preference -> {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    //noinspection deprecation
                    clipboard.setText(deviceSerial);

                    AppUtils.showToastRes(R.string.dup_0x7f120157);
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                }

                return false;
            });

            findPreference("android_version").setSummary(Build.VERSION.RELEASE + "");
            findPreference("kernel_version").setSummary(System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")");
            // SUPPORTED_ABIS lists every ABI on Lollipop and later. Older versions fall back to
            // the single CPU_ABI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                findPreference("supported_abis").setSummary(android.text.TextUtils.join(", ", Build.SUPPORTED_ABIS));
            } else {
                findPreference("supported_abis").setSummary(Build.CPU_ABI + "");
            }

            // On Android 8.0 (O) and later the update-notifications row is removed. A failure here
            // is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    notificationCategory.removePreference(findPreference("update_notifications"));
                } catch (Exception e) {
                }
            }

            Preference installCreateShortcutPreference = findPreference("install_create_shortcut");
            installCreateShortcutPreference.setSummary(getString(R.string.dup_0x7f12029d) + " " + getString(R.string.dup_0x7f12029e));

            // When the launching intent carries the google_maps_api_key extra set to true, the
            // Maps key dialog opens right away, with the same purchase check.
            if (getIntent().getBooleanExtra("google_maps_api_key", false)) {
                showUnlockDialog();
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The title is set after super.onPostCreate, once the base class has made the toolbar
        // available.
        getToolbar().setTitle(R.string.dup_0x7f120371);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the accessibility service on every resume, including after a return from
        // system settings.
        updateInstallPreference();
    }
}
