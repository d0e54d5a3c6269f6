/*
 * Produces real APK files and matching PackageInfo objects for tests. build writes an
 * AndroidManifest.xml into a work folder under dir and runs aapt package against the framework
 * resources to produce dir/<packageName>.apk. A non-zero exit fails with aapt's output. installed
 * describes such a file as an installed app, ready to hand to the shadow package manager.
 */
package app.testing;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Builds real small APKs with Debian's aapt at test time, and describes them as installed. */
public final class TestApks {
    /**
     * aapt resolves the android: attributes against this framework APK, passed with -I, so the
     * file must exist at this path.
     */
    public static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    private TestApks() {
    }

    /** An APK with one launcher activity, whose binary manifest the app's own readers parse. */
    public static File build(File dir, String packageName, String label, int versionCode)
            throws IOException, InterruptedException {
        return build(dir, packageName, label, versionCode, java.util.Collections.emptyMap());
    }

    /**
     * The same, with these application meta-data values (as a clone carries them) and activities.
     * A res folder put in the work folder beforehand is packed, and its mipmap ic_launcher is the icon.
     */
    public static File build(File dir, String packageName, String label, int versionCode,
            java.util.Map<String, String> metaData, String... otherActivities) throws IOException, InterruptedException {
        StringBuilder md = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : metaData.entrySet()) {
            // Values are escaped for & and double quotes so they stay valid inside the attribute,
            // while keys are written as given.
            md.append("    <meta-data android:name=\"").append(e.getKey())
                .append("\" android:value=\"").append(e.getValue().replace("&", "&amp;").replace("\"", "&quot;"))
                .append("\"/>\n");
        }
        StringBuilder activities = new StringBuilder();
        for (String activity : otherActivities) {
            activities.append("    <activity android:name=\"").append(activity).append("\"/>\n");
        }
        // The work folder is per package and reused, so a second build of the same package
        // overwrites its manifest.
        File work = new File(dir, packageName + "-src");
        work.mkdirs();
        File manifest = new File(work, "AndroidManifest.xml");
        File res = new File(work, "res");
        // The version name is the code plus ".0", so 3 gives "3.0", matching what installed
        // reports. The icon attribute is added only when a res folder exists to hold the mipmap.
        String xml = "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\"\n"
            + "    package=\"" + packageName + "\" android:versionCode=\"" + versionCode + "\"\n"
            + "    android:versionName=\"" + versionCode + ".0\">\n"
            + "  <uses-sdk android:minSdkVersion=\"21\" android:targetSdkVersion=\"29\"/>\n"
            + "  <application android:label=\"" + label + "\""
            + (res.isDirectory() ? " android:icon=\"@mipmap/ic_launcher\"" : "") + ">\n" + md
            + "    <activity android:name=\".MainActivity\" android:exported=\"true\">\n"
            + "      <intent-filter><action android:name=\"android.intent.action.MAIN\"/>\n"
            + "        <category android:name=\"android.intent.category.LAUNCHER\"/></intent-filter>\n"
            + "    </activity>\n"
            + activities
            + "  </application>\n"
            + "</manifest>\n";
        Files.write(manifest.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, packageName + ".apk");
        // The aapt binary comes from the "aapt" system property and falls back to plain "aapt"; -f
        // overwrites an existing APK.
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList(System.getProperty("aapt", "aapt"),
            "package", "-f", "-M", manifest.getPath(), "-I", FRAMEWORK_RES, "-F", apk.getPath()));
        if (res.isDirectory()) {
            command.addAll(java.util.Arrays.asList("-S", res.getPath()));
        }
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so a full pipe cannot stall aapt, and stderr
        // is merged into it.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("aapt failed: " + out);
        }
        return apk;
    }

    /** The PackageInfo the PackageManager reports for an app installed from the given APK. */
    public static PackageInfo installed(File apk, String packageName, String label, int versionCode,
            Bundle metaData) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = packageName;
        // Both source paths point at the built file, and metaData may be null.
        ai.sourceDir = apk.getPath();
        ai.publicSourceDir = apk.getPath();
        ai.nonLocalizedLabel = label;
        ai.metaData = metaData;
        ai.enabled = true;
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.versionCode = versionCode;
        pi.versionName = versionCode + ".0";
        pi.applicationInfo = ai;
        // Both install times are set to the current time.
        pi.firstInstallTime = pi.lastUpdateTime = System.currentTimeMillis();
        return pi;
    }
}
