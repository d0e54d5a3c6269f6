package com.ixletia.appcloner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;

import app.core.CloneCallback;
import app.core2.ViewUtils;
import app.keystore.KeyStoreManager;
import app.purchase.PurchaseManager;
import app.purchase2.PurchaseService;
import app.testing.Program;
import app.testing.TestApks;
import app.ui.binding.CertificateDialogBinding2;

import com.android.apksig.ApkVerifier;
import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.PackageNameReplacer;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.keystore.KeyStoreInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen, reached from the drawer, and the screens and dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** A new process: no purchase state is left over from an earlier test. */

    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private SettingsActivity openSettings() {
        return openSettings(null);
    }

    /** Opens the settings from the drawer, after a purchase of sku (when not null) is known. */
    private SettingsActivity openSettings(String sku) {
        prefs.edit().putBoolean("onboarding_shown", true).commit();
        if (sku != null) {
            prefs.edit().putString("payment_method", "credit_card").putString("payment_email", "t7@example.com").commit();
            PurchaseService.recordPurchaseForTest("t7@example.com", sku, "o1", 0L);
        }
        MainActivity main = Program.start().get();
        if (sku != null) {
            PurchaseManager purchases = PurchaseManager.getInstance(app);
            Program.waitUntil(() -> purchases.purchaseInfo != null && purchases.purchaseInfo.containsKey(sku));
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the lock screen a stored password opens is not what this test looks at
        }
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss(); // the premium notice shown at start
        }
        ShadowDialog.reset();
        main.navigationView.getMenu().performIdentifierAction(R.id.btn_settings, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    private static void click(SettingsActivity settings, String key) {
        ListView list = settings.preferencesFragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        Preference preference = settings.findPreference(key);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                Program.idle();
                return;
            }
        }
        fail("no row for " + key);
    }

    private static void chooseListEntry(String entry) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                Program.idle();
                return;
            }
        }
        fail("no entry " + entry);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<EditText> editTexts(AlertDialog dialog) {
        return ViewUtils.findAllOfType(dialog.getWindow().getDecorView(), EditText.class);
    }

    /** Lets the debounced validation and its worker thread run until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        Program.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            return condition.getAsBoolean();
        });
    }

    private MainActivity restartedMain() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void settingsShowPreferencesAndDeviceSummaries() {
        SettingsActivity settings = openSettings();
        assertEquals(settings.getString(R.string.dup_0x7f120371), settings.getToolbar().getTitle());
        assertEquals("1.0", settings.findPreference("app_version").getSummary());
        assertTrue(settings.findPreference("device").getSummary().toString().toLowerCase(Locale.ROOT)
            .contains(Build.MODEL.toLowerCase(Locale.ROOT)));
        assertEquals(Build.VERSION.RELEASE, settings.findPreference("android_version").getSummary());
    }

    @Test
    public void choosingThemeStoresItAndRestartsMainInIt() {
        SettingsActivity settings = openSettings();
        click(settings, "theme");
        chooseListEntry("Dark");
        assertEquals("DARK", prefs.getString("theme", null));
        assertTrue(settings.isFinishing());
        MainActivity main = restartedMain();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
            main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void choosingLanguageStoresItAndRestartsMainInIt() {
        SettingsActivity settings = openSettings();
        click(settings, "language");
        chooseListEntry("Deutsch");
        assertEquals("de", prefs.getString("language", null));
        assertTrue(settings.isFinishing());
        assertEquals("de", restartedMain().getResources().getConfiguration().locale.getLanguage());
    }

    /** A new process starts light and in the system language: the application applies both. */
    @Test
    public void storedThemeAndLanguageApplyOnNextStart() {
        prefs.edit().putString("theme", "DARK").putString("language", "fr").commit();
        app.onCreate();
        MainActivity main = Program.start().get();
        Configuration config = main.getResources().getConfiguration();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, config.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(Locale.FRENCH.getLanguage(), config.locale.getLanguage());
    }

    private MasterPasswordActivity startLocked() {
        Program.start();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MasterPasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MasterPasswordActivity.class, next).setup().get();
    }

    private static void enterPassword(String password) {
        AlertDialog dialog = latestDialog();
        editTexts(dialog).get(0).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
    }

    @Test
    public void masterPasswordLocksNextStartUntilRightPassword() {
        SettingsActivity settings = openSettings();
        click(settings, "master_password");
        AlertDialog dialog = latestDialog();
        editTexts(dialog).get(0).setText("s3cret");
        editTexts(dialog).get(1).setText("s3cret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertEquals("s3cret", prefs.getString("master_password", null));
        assertTrue(settings.masterPasswordPreference.isChecked());

        MasterPasswordActivity lock = startLocked();
        enterPassword("wrong");
        assertFalse(lock.passwordCorrect);
        assertTrue(lock.isFinishing());

        lock = startLocked();
        enterPassword("s3cret");
        assertTrue(lock.passwordCorrect);
        assertTrue(lock.isFinishing());
        assertFalse(MainActivity.getInstance().isFinishing());
    }

    /** A sensor error restarts fingerprint unlock a second later, but not once the lock screen has closed. */
    @Test
    public void fingerprintUnlockRestartsAfterAnErrorOnlyWhileLocked() {
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        prefs.edit().putString("master_password", "s3cret").putBoolean("unlock_using_fingerprint", true).commit();
        MasterPasswordActivity lock = startLocked();
        FingerprintManager.AuthenticationCallback listening = fingerprintCallback();
        listening.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotSame(listening, fingerprintCallback());

        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Program.idle();
        assertTrue(lock.isFinishing());
        listening = fingerprintCallback();
        listening.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "Canceled");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(listening, fingerprintCallback());
    }

    private static FingerprintManager.AuthenticationCallback fingerprintCallback() {
        return ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
    }

    @Test
    public void unlockDialogWantsMatchingPasswordsAndUncheckingRemovesLock() {
        SettingsActivity settings = openSettings();
        click(settings, "master_password");
        AlertDialog dialog = latestDialog();
        editTexts(dialog).get(0).setText("one");
        editTexts(dialog).get(1).setText("two");
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Program.idle();
        assertFalse(settings.masterPasswordPreference.isChecked());

        prefs.edit().putString("master_password", "old").commit();
        settings = openSettings();
        assertTrue(settings.masterPasswordPreference.isChecked());
        click(settings, "master_password");
        assertNull(prefs.getString("master_password", null));
        Program.start();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static byte[] der(int tag, byte[]... parts) throws Exception {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = content.size();
        if (n >= 256) {
            out.write(0x82);
            out.write(n >> 8);
        } else if (n >= 128) {
            out.write(0x81);
        }
        out.write(n);
        content.writeTo(out);
        return out.toByteArray();
    }

    /** A PKCS12 keystore, store password "storepass", key "signer" with password "keypass". */
    private File makeKeyStore() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        byte[] algorithm = der(0x30, der(0x06, new byte[] {0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 1, 1, 0x0b}), der(0x05));
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, new byte[] {0x55, 4, 3}), der(0x0c, "Test Signer".getBytes("UTF-8")))));
        byte[] validity = der(0x30, der(0x17, "250101000000Z".getBytes("US-ASCII")), der(0x17, "491231000000Z".getBytes("US-ASCII")));
        byte[] tbs = der(0x30, der(0x02, new byte[] {1}), algorithm, name, validity, name, keyPair.getPublic().getEncoded());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(tbs);
        byte[] bits = new byte[257];
        System.arraycopy(signature.sign(), 0, bits, 1, 256);
        Certificate certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(der(0x30, tbs, algorithm, der(0x03, bits))));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("signer", keyPair.getPrivate(), "keypass".toCharArray(), new Certificate[] {certificate});
        File file = tmp.newFile("mine.p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, "storepass".toCharArray());
        }
        return file;
    }

    private static CertificateDialogBinding2 certificateBinding(AlertDialog dialog) {
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        return DataBindingUtil.getBinding(custom.getChildAt(0));
    }

    @Test
    public void customCertificateIsCheckedBySigningAndSignsClones() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File keyStoreFile = makeKeyStore();
        SettingsActivity settings = openSettings("donate_huge");
        click(settings, "custom_certificate");
        AlertDialog dialog = latestDialog();
        CertificateDialogBinding2 ui = certificateBinding(dialog);
        ui.selectFileButton.performClick();
        Program.idle();
        Intent picker = shadowOf(settings).getNextStartedActivity();
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
            new Intent().putExtra("result_file_path", keyStoreFile.getPath()));
        ui.storePasswordEdit.setText("storepass");
        ui.aliasEdit.setText("signer");
        ui.keyPasswordEdit.setText("wrong");
        settle(() -> ui.mCertificateData.keyPasswordError.get());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ui.keyPasswordEdit.setText("keypass");
        settle(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertTrue(settings.customCertificatePreference.isChecked());

        File clone = tmp.newFile("clone.apk");
        CloneCallback callback = (CloneCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {CloneCallback.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
        new PackageNameReplacer(app, new CloneSettings(), callback)
            .process(TestApks.build(tmp.getRoot(), "com.example.notes", "Notes", 7), Collections.emptyList(), clone);
        ApkVerifier.Result result = new ApkVerifier.Builder(clone).build().verify();
        assertTrue(result.isVerified());
        assertEquals("CN=Test Signer", result.getSignerCertificates().get(0).getSubjectX500Principal().getName());
    }

    @Test
    public void certificateDialogFlagsTheWrongFieldAndWantsDonationToPickFile() throws Exception {
        KeyStoreInfo stored = new KeyStoreInfo();
        stored.setDataBase64(Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(makeKeyStore().toPath())));
        stored.setStorePassword("storepass");
        stored.setAlias("signer");
        stored.setKeyPassword("keypass");
        KeyStoreManager.saveKeyStore(app, stored);
        SettingsActivity settings = openSettings();
        assertTrue(settings.customCertificatePreference.isChecked());
        click(settings, "custom_certificate");
        AlertDialog dialog = latestDialog();
        CertificateDialogBinding2 ui = certificateBinding(dialog);

        ui.selectFileButton.performClick();
        Program.idle();
        assertEquals(View.VISIBLE, ui.donationRequiredText.getVisibility());
        assertNull(shadowOf(settings).getNextStartedActivity());

        ui.aliasEdit.setText("nobody");
        settle(() -> ui.mCertificateData.aliasError.get());
        ui.storePasswordEdit.setText("guess");
        settle(() -> ui.mCertificateData.storePasswordError.get());
        assertEquals(View.VISIBLE, ui.storePasswordErrorText.getVisibility());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Program.idle();
        assertEquals("signer", KeyStoreManager.loadStoredKeyStore(app).getAlias());
    }

    @Test
    public void mapsKeyDialogNeedsFullVersionAndStoresKey() {
        SettingsActivity settings = openSettings();
        click(settings, "google_maps_api_key");
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(settings.googleMapsApiKeyPreference.isChecked());

        settings = openSettings("unlock_full_version");
        click(settings, "google_maps_api_key");
        AlertDialog dialog = latestDialog();
        editTexts(dialog).get(0).setText("AIzaTestKey");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Program.idle();
        assertEquals("AIzaTestKey", prefs.getString("google_maps_api_key", null));
        assertTrue(settings.googleMapsApiKeyPreference.isChecked());
    }

}
