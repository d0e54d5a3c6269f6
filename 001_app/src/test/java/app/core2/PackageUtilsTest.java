/*
 * Tests PackageUtils against Robolectric's shadow package manager. One test installs a built APK
 * with metadata and reads it back by package name. The other parses a built APK file directly.
 * Both also pass an unknown package or a non-APK file and expect null or -1 rather than an
 * exception.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import app.testing.TestApks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** PackageUtils reads installed packages and APK files through the PackageManager. */
@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The application context whose shadow package manager receives the installed packages.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsAnInstalledPackage() throws Exception {
        // The APK is built with version code 3, and the version name checked below is "3.0".
        File apk = TestApks.build(tmp.getRoot(), "com.example.app", "Example", 3);
        Bundle metaData = new Bundle();
        // The metadata value is stored as an int, so getInt on the bundle returned by
        // getAppMetaData must give 9 back.
        metaData.putInt("com.ixletia.appcloner.versionCode", 9);
        shadowOf(context.getPackageManager()).installPackage(
            TestApks.installed(apk, "com.example.app", "Example", 3, metaData));

        assertTrue(PackageUtils.isPackageInstalled(context, "com.example.app"));
        assertEquals("Example", PackageUtils.getAppLabel(context, "com.example.app"));
        assertEquals(3, PackageUtils.getVersionCode(context, "com.example.app"));
        assertEquals("3.0", PackageUtils.getVersionName(context, "com.example.app"));
        // getApkFile returns the same File the APK was built at.
        assertEquals(apk, PackageUtils.getApkFile(context, "com.example.app"));
        assertEquals(9, PackageUtils.getAppMetaData(context, "com.example.app").getInt("com.ixletia.appcloner.versionCode"));

        // A package that is not installed gives no answer instead of throwing.
        assertFalse(PackageUtils.isPackageInstalled(context, "com.example.none"));
        assertNull(PackageUtils.getAppLabel(context, "com.example.none"));
        // A missing version code is reported as -1, while a missing label or file is reported as
        // null.
        assertEquals(-1, PackageUtils.getVersionCode(context, "com.example.none"));
        assertNull(PackageUtils.getApkFile(context, "com.example.none"));
    }

    @Test
    public void readsAnApkFile() throws Exception {
        File apk = TestApks.build(tmp.getRoot(), "com.example.file", "File app", 7);

        // Nothing is installed here; the info comes from parsing the file itself.
        PackageInfo info = PackageUtils.getApkPackageInfo(context, apk);
        assertEquals("com.example.file", info.packageName);
        assertEquals(7, PackageUtils.getApkVersionCode(context, apk));
        assertEquals("7.0", PackageUtils.getApkVersionName(context, apk));
        ApplicationInfo appInfo = PackageUtils.getApkApplicationInfo(context, apk);
        // publicSourceDir is the path of the parsed file.
        assertEquals(apk.getPath(), appInfo.publicSourceDir);
        assertEquals("File app", appInfo.loadLabel(context.getPackageManager()).toString());

        // A file that is no APK gives no answer instead of throwing.
        File notApk = tmp.newFile("broken.apk");
        // Three bytes give a file with an .apk name that is not a valid archive.
        Files.write(notApk.toPath(), new byte[] {1, 2, 3});
        assertNull(PackageUtils.getApkPackageInfo(context, notApk));
        assertEquals(-1, PackageUtils.getApkVersionCode(context, notApk));
        assertNull(PackageUtils.getApkVersionName(context, notApk));
    }
}
