/*
 * Runs the cloning engine, PackageNameReplacer, on a small APK that TestApks builds with aapt,
 * then reads the output back through the package manager, the manifest reader, the binary-XML
 * parser and ApkVerifier. Every clone goes through the clone helper, so each test first proves
 * that the output parses as an APK and that its package name is the one the engine returned. Each
 * test then checks its own part: the renamed package with its label and settings, the same-length
 * rule for custom package names with in-place rewriting of native libraries, and the choice of
 * signing key.
 */
package com.ixletia.appcloner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import app.core.AppEntry;
import app.core.CloneCallback;
import app.core.CloneException;
import app.core.CloneUtils;
import app.core.ManifestReader;
import app.keystore.KeyStoreManager;
import app.testing.TestApks;

import com.android.apksig.ApkVerifier;
import com.ixletia.appcloner.keystore.KeyStoreInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pxb.android.axml.Axml;
import pxb.android.axml.AxmlReader;

/** The cloning engine on a real APK made with aapt. */
@RunWith(RobolectricTestRunner.class)
public class PackageNameReplacerTest {
    /**
     * A fresh folder for every test, deleted afterwards; both the source APK and every clone are
     * written into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File apk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The source package name has 17 characters, which the custom-name test below relies on.
        apk = TestApks.build(tmp.getRoot(), "com.example.notes", "Notes", 7);
    }

    /** A callback that does nothing: the engine only reports to it. */
    private static CloneCallback quietCallback() {
        // The proxy answers false to any method that returns boolean and null to every other
        // method, so a callback that only receives reports needs no real implementation.
        return (CloneCallback) Proxy.newProxyInstance(CloneCallback.class.getClassLoader(),
            new Class<?>[] {CloneCallback.class}, (proxy, method, args) ->
                method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    private File clone(File source, CloneSettings settings) throws Exception {
        File out = tmp.newFile();
        // No extra files are passed. The engine returns the package name it gave the clone, and
        // the check below ties it to what the package manager parses from the output.
        String pkg = new PackageNameReplacer(app, settings, quietCallback())
            .process(source, Collections.<File>emptyList(), out);
        assertEquals(pkg, app.getPackageManager().getPackageArchiveInfo(out.getPath(), 0).packageName);
        return out;
    }

    private static ApkVerifier.Result verify(File apk) throws Exception {
        // The list of errors becomes the assertion message, so a failed signature shows its cause.
        // The result is returned so that callers can check schemes and signer certificates.
        ApkVerifier.Result result = new ApkVerifier.Builder(apk).build().verify();
        assertTrue(result.getErrors().toString(), result.isVerified());
        return result;
    }

    @Test
    public void cloneHasNewNameLabelMetadataAndSettingsAndIsSigned() throws Exception {
        CloneSettings settings = new CloneSettings();
        settings.cloneNumber = 2;
        settings.name = "Work Notes";
        settings.makeDebuggable = true;
        settings.minSdkVersion = 23;
        settings.versionName = "7.0-clone";
        File out = clone(apk, settings);

        // GET_META_DATA is needed here because AppEntry and CloneUtils below read the clone's
        // identity from the application metadata.
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(out.getPath(),
            PackageManager.GET_META_DATA);
        // The expected name keeps the original's 17 characters and differs only in the last
        // letter, s to u, for clone number 2.
        assertEquals("com.example.noteu", info.packageName);
        assertEquals("Work Notes", info.applicationInfo.nonLocalizedLabel.toString());
        assertEquals("7.0-clone", info.versionName);
        assertEquals(7, info.versionCode);

        // AppEntry must recover the original package name, the original label and the clone number
        // from the installed clone's application info alone.
        AppEntry entry = new AppEntry(info.applicationInfo, 0, null);
        assertEquals("com.example.notes", entry.originalPackageName);
        assertEquals("Notes", entry.originalName);
        assertEquals(Integer.valueOf(2), entry.cloneNumber);
        assertEquals("com.example.notes", CloneUtils.getOriginalPackageName(info.applicationInfo));

        // The settings the engine stored inside the APK are read back from the output file, not
        // taken from the settings object passed in.
        CloneSettings read = CloneUtils.readCloneSettings(app, out);
        assertEquals("Work Notes", read.name);
        assertEquals(2, read.cloneNumber);
        assertTrue(read.makeDebuggable);

        assertEquals(Collections.singletonList("com.example.notes.MainActivity"),
            ManifestReader.getLaunchActivities(out, true));
        assertEquals(23, ManifestReader.getMinSdkVersion(out));
        // AndroidManifest.xml is binary XML, so it is parsed into an Axml tree before the
        // application node is searched; the debuggable attribute is looked up by its framework
        // resource id.
        Axml axml = new Axml();
        try (ZipFile zip = new ZipFile(out)) {
            new AxmlReader(IOUtils.toByteArray(zip.getInputStream(zip.getEntry("AndroidManifest.xml")))).accept(axml);
        }
        Axml.Node application = PackageNameReplacer.findChildNode(PackageNameReplacer.getManifestNode(axml),
            "application", null);
        assertEquals("true", PackageNameReplacer.getAttributeValue(application, android.R.attr.debuggable));

        ApkVerifier.Result result = verify(out);
        // Both the JAR signature (v1) and the APK Signature Scheme v2 block have to verify.
        assertTrue(result.isVerifiedUsingV1Scheme() && result.isVerifiedUsingV2Scheme());
    }

    /** A custom package name must keep the original's length; a fitting one also renames native libraries. */
    @Test
    public void customPackageNameMustKeepLengthAndRenamesNativeLibraries() throws Exception {
        CloneSettings settings = new CloneSettings();
        settings.customPackageName = "com.example.memo";
        // "com.example.memo" has 16 characters against the original's 17, so the engine must throw
        // before it writes a usable clone.
        try {
            clone(apk, settings);
            fail("a shorter custom package name was accepted");
        } catch (CloneException e) {
            assertEquals(app.getString(R.string.custom_package_name_error_message_different_length), e.getMessage());
        }

        // Not a real library: the ELF magic bytes followed by the original package name inside a
        // path. It only shows whether the name bytes are replaced in place.
        byte[] lib = "\u007fELF..com.example.notes/files..".getBytes(StandardCharsets.US_ASCII);
        File withLib = tmp.newFile("withlib.apk");
        try (ZipFile zip = new ZipFile(apk); ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(withLib))) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                // Each entry is copied into a new ZipEntry carrying only the name. Reusing the
                // source entry would carry over its compressed size, which ZipOutputStream rejects
                // when the data deflates to a different size.
                zos.putNextEntry(new ZipEntry(entry.getName()));
                IOUtils.copy(zip.getInputStream(entry), zos);
            }
            zos.putNextEntry(new ZipEntry("lib/arm64-v8a/libnotes.so"));
            zos.write(lib);
        }
        // "org.example.memos" has 17 characters, the same as the original, so this name is
        // accepted and the library bytes are expected to change from the original name to the
        // custom one.
        settings.customPackageName = "org.example.memos";
        File out = clone(withLib, settings);
        try (ZipFile zip = new ZipFile(out)) {
            assertArrayEquals("\u007fELF..org.example.memos/files..".getBytes(StandardCharsets.US_ASCII),
                IOUtils.toByteArray(zip.getInputStream(zip.getEntry("lib/arm64-v8a/libnotes.so"))));
        }
        verify(out);
    }

    /** With a custom certificate in the settings, the clone is signed with that key, else with the app's own. */
    @Test
    public void customCertificateSignsTheClone() throws Exception {
        File keyStore = new File(tmp.getRoot(), "custom.p12");
        // keytool from the running JDK makes a PKCS12 store with a single RSA key under the alias
        // that the settings name below. Merging stderr into stdout lets one stream carry every
        // message.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "secret12", "-alias", "mine",
            "-dname", "CN=Custom Signer", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365")
            .redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so a full pipe cannot block the process;
        // that output is also the failure message when the exit code is not 0.
        assertEquals(new String(IOUtils.toByteArray(keytool.getInputStream())), 0, keytool.waitFor());
        KeyStoreInfo info = new KeyStoreInfo();
        info.setStoreType(KeyStoreInfo.StoreType.PKCS12);
        // The whole keystore file is kept as Base64 with NO_WRAP, which gives one line with no
        // line breaks.
        info.setDataBase64(Base64.encodeToString(Files.readAllBytes(keyStore.toPath()), Base64.NO_WRAP));
        info.setStorePassword("secret12");
        info.setAlias("mine");
        info.setKeyPassword("secret12");
        CloneSettings settings = new CloneSettings();
        KeyStoreManager.saveToSettings(app, settings, info);

        // The subject of the first signer certificate identifies the key that signed the clone.
        String custom = verify(clone(apk, settings)).getSignerCertificates().get(0)
            .getSubjectX500Principal().getName();
        assertEquals("CN=Custom Signer", custom);
        // With default settings the clone must still verify, and its signer must not be the custom
        // certificate.
        String own = verify(clone(apk, new CloneSettings())).getSignerCertificates().get(0)
            .getSubjectX500Principal().getName();
        assertFalse(own, own.contains("Custom Signer"));
    }
}
