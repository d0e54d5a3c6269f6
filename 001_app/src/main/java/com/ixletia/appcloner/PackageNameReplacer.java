/*
 * Builds a clone APK from a base APK and its split APKs in one call to process, which sets the
 * per-run state that the other methods read: the package names, patcher, zipOutput and the byte
 * counters. One instance therefore serves one build. The binary manifest is parsed into an Axml
 * tree, renamed, patched and written first. The settings JSON and assets follow, then every
 * remaining entry of every input is copied, with signature files and the splits' own
 * resources.arsc and dex files left out, icons redrawn and native libraries rewritten. A name set
 * shared by all writes keeps the first entry of each name, so earlier writes take the place of
 * input entries with the same name. The output is then signed with a custom, stored or newly
 * generated key, and inputs and output are closed even when the build fails.
 */
package com.ixletia.appcloner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import app.clone.asset.AssetProvider;
import app.cloner.icon.LogUtils;
import app.core.BytePatcher;
import app.core.CloneCallback;
import app.core.CloneUtils;
import app.core.EntrySizeComparator;
import app.core.NativeLibEntryWriter;
import app.core.Patcher;
import app.core.ProgressInputStream;
import app.core2.PackageUtils;
import app.core2.TempFiles;
import app.dex.BitmapUtils;
import app.keystore.KeyStoreManager;

import com.ixletia.appcloner.keystore.KeyStoreInfo;
import com.think.arsc.ArscDumper;
import com.think.arsc.ResourceFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Pattern;

import kellinwood.security.zipsigner.ZipSigner;
import kellinwood.zipio.ZioEntry;
import kellinwood.zipio.ZipInput;
import kellinwood.zipio.ZipOutput;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

import pxb.android.axml.Axml;
import pxb.android.axml.AxmlReader;
import pxb.android.axml.AxmlWriter;
import pxb.android.axml.NodeVisitor;

/**
 * The cloning engine. process reads an APK (and its split APKs), gives the copy its clone package
 * name in the binary manifest, applies the manifest settings of the CloneSettings and its extra
 * launcher entries, adds the cloner metadata, stores the settings and assets, draws the clone's
 * icon over the original's icon files, copies the other entries (native libraries through
 * replaceSo) and signs the result, reporting progress to the CloneCallback.
 */
public class PackageNameReplacer {

    private static final String TAG = "PackageNameReplacer";
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String DEFAULT_KEY_STORE_FILE = "clone_signing_key.p12";
    private static final String DEFAULT_KEY_ALIAS = "clone";
    /**
     * Meta-data names whose value is replaced by the user's Maps key in applySettings.
     */
    private static final String[] MAPS_API_KEY_NAMES = {
            "com.google.android.geo.API_KEY", "com.google.android.maps.v2.API_KEY"};
    /**
     * Tags whose android:name is a class name, made absolute in renamePackage.
     */
    private static final String[] COMPONENT_NODES = {
            "application", "activity", "activity-alias", "service", "receiver", "provider"};
    /**
     * Attributes that hold a class name on whatever tag they appear.
     */
    private static final int[] CLASS_NAME_ATTRS = {
            android.R.attr.targetActivity, android.R.attr.backupAgent, android.R.attr.manageSpaceActivity,
            android.R.attr.parentActivityName, android.R.attr.appComponentFactory, android.R.attr.zygotePreloadName};
    /**
     * Attributes renamed by replacePrefix when their value is the old package or starts with it
     * plus a dot.
     */
    private static final int[] PACKAGE_PREFIXED_ATTRS = {
            android.R.attr.permission, android.R.attr.readPermission, android.R.attr.writePermission,
            android.R.attr.taskAffinity, android.R.attr.process};

    public final Context context;
    public final CloneSettings cloneSettings;
    public final CloneCallback callback;
    /**
     * Null until process creates it; replaceSo checks for that.
     */
    public ClonePatcher patcher;
    /**
     * Opened in process and closed in its finally block; writeEntry, copyNativeLib and sign all
     * write to it, so they only work during process.
     */
    public ZipOutput zipOutput;
    /**
     * Uncompressed bytes of the entries already copied, for progress.
     */
    public long bytesWritten;
    /**
     * Which input APK is being copied: 0 for the base APK, then one more per split APK.
     */
    public int bundleCounter;
    /**
     * The sum of the uncompressed sizes of every entry of every input, including entries that are
     * later skipped, and the maximum of the progress bar.
     */
    public long totalBytes;
    public String originalPackageName;
    public String newPackageName;
    public String originalName;
    public int originalVersionCode;

    public PackageNameReplacer(Context context, CloneSettings cloneSettings, CloneCallback callback) {
        this.context = context;
        this.cloneSettings = cloneSettings;
        this.callback = callback;
    }

    /**
     * Builds the clone into outputFile and returns its package name.
     */
    public String process(File inputApk, List<File> splitApks, File outputFile) throws IOException {
        // Inputs are collected inside the try block, so if reading a split fails, the APKs already
        // opened are still closed in finally.
        List<ZipInput> inputs = new ArrayList<>();
        try {
            inputs.add(ZipInput.read(inputApk.getPath()));
            for (File splitApk : splitApks) {
                inputs.add(ZipInput.read(splitApk.getPath()));
            }
            for (ZipInput input : inputs) {
                for (ZioEntry entry : input.getEntries().values()) {
                    // getSize is the uncompressed size, the same measure later added to
                    // bytesWritten.
                    totalBytes += entry.getSize();
                }
            }
            // Only the base APK's manifest is used; the splits' manifests are skipped later
            // because their name is already in the written set.
            ZioEntry manifestEntry = inputs.get(0).getEntry("AndroidManifest.xml");
            if (manifestEntry == null) {
                // Fails before the output file is created.
                throw new IOException("AndroidManifest.xml not found");
            }
            Axml axml = new Axml();
            new AxmlReader(manifestEntry.getData()).accept(axml);
            // Must run before the tree is written, since AxmlWriter cannot write a namespace that
            // has no URI.
            repairNamespaces(axml);
            Axml.Node manifest = getManifestNode(axml);
            // The package attribute carries no resource id, so it is looked up by name; -1 selects
            // the lookup by name in findAttr.
            Axml.Node.Attr packageAttr = findAttr(manifest, "package", -1);
            originalPackageName = (String) packageAttr.value;
            // 0 when the version code is missing or not stored as an integer.
            originalVersionCode = toInt(findAttr(manifest, null, android.R.attr.versionCode), 0);
            // originalPackageName is already set here, because getOriginalLabel falls back to it.
            originalName = getOriginalLabel(inputApk, manifest);
            newPackageName = CloneUtils.resolveClonePackageName(context, originalPackageName, cloneSettings);
            LogUtils.logInfo(TAG, "process; originalPackageName: " + originalPackageName + ", newPackageName: " + newPackageName);
            // Built with the original package and version code, which are what the patch rules are
            // chosen by.
            patcher = new ClonePatcher(originalPackageName, originalVersionCode, PackageUtils.getOwnVersionCode(context));

            // renamePackage never touches the package attribute itself (it has no resource id), so
            // the next line sets it on its own.
            renamePackage(manifest, originalPackageName, newPackageName);
            packageAttr.value = newPackageName;
            // Runs before addLauncherIcons: applySettings relabels launcher activities that have a
            // label, so running it afterwards would overwrite the labels chosen for the added
            // aliases.
            applySettings(manifest, getApplicationNode(axml));
            addLauncherIcons(getApplicationNode(axml));
            // Last, so the metadata it adds is not touched by renaming or by the settings.
            addClonerMetadata(axml);
            AxmlWriter axmlWriter = new AxmlWriter();
            // The tree is serialized before the output file is opened, so a manifest that cannot
            // be written fails before any output exists.
            axml.accept(axmlWriter);

            zipOutput = new ZipOutput(outputFile);
            Set<String> written = new HashSet<>();
            // Written first, so its name enters the written set and every input's own
            // AndroidManifest.xml is skipped.
            ZioEntry newManifest = new ZioEntry("AndroidManifest.xml");
            writeAndClose(newManifest.getOutputStream(), axmlWriter.toByteArray());
            writeEntry(newManifest, written);
            // Because this entry is written early, an input entry named cloneSettings.json is
            // skipped later.
            ZioEntry settingsEntry = new ZioEntry("cloneSettings.json");
            OutputStream settingsOut = settingsEntry.getOutputStream();
            CloneUtils.writeCloneSettings(cloneSettings, settingsOut);
            settingsOut.close();
            writeEntry(settingsEntry, written);
            // Assets are written before the copy, so they take the place of input entries of the
            // same name.
            writeAssets(written);
            // Uses the already renamed manifest; renaming leaves icon resource ids unchanged.
            Set<String> iconFiles = getIconFiles(inputs, manifest);
            Bitmap customIcon = getCustomIcon();

            // The base APK comes first (bundleCounter 0), so its entries win over same-named split
            // entries.
            for (ZipInput input : inputs) {
                List<ZioEntry> entries = new ArrayList<>(input.getEntries().values());
                // the largest entries go first
                Collections.sort(entries, new EntrySizeComparator(this));
                for (ZioEntry entry : entries) {
                    String name = entry.getName();
                    if (written.contains(name) || isSignatureFile(name)
                            || (bundleCounter > 0 && (name.equals("resources.arsc") || name.endsWith(".dex")))) {
                        continue;
                    }
                    if (name.startsWith("lib/") && name.endsWith(".so")) {
                        // copyNativeLib writes through NativeLibEntryWriter rather than
                        // writeEntry, so the name is added to the written set by hand; a
                        // same-named library in a later split is then skipped.
                        copyNativeLib(entry);
                        written.add(name);
                    } else if (iconFiles.contains(name)) {
                        writeIcon(entry, customIcon, written);
                    } else {
                        writeEntry(entry, written);
                    }
                    // Only copied entries add to the count, so the bar may stay below totalBytes;
                    // the call after signing sets it to complete.
                    bytesWritten += entry.getSize();
                    patcher.onProgress(bytesWritten, bundleCounter);
                }
                bundleCounter++;
            }
            // Signing runs on the open zipOutput after every entry is in, and before finally
            // closes it.
            sign();
            getIconPackName();
            // Sets the bar to full, since skipped entries were never counted into bytesWritten.
            callback.setProgress(100, 100);
            callback.onCompleted();
            return newPackageName;
        } finally {
            for (ZipInput input : inputs) {
                // Errors on close are ignored, so an exception from the build itself is the one
                // that propagates.
                IOUtils.closeQuietly(input);
            }
            if (zipOutput != null) {
                IOUtils.closeQuietly(zipOutput);
            }
        }
    }

    /**
     * Adds the metadata that AppEntry, CloneUtils and the clone lists read back from a clone. A
     * source that is itself a clone keeps its original package name and name.
     */
    public void addClonerMetadata(Axml axml) {
        Axml.Node application = getApplicationNode(axml);
        // When the source is itself a clone, its meta-data already holds the first original
        // package name, and that value is kept instead of the source's own package.
        Axml.Node existing = findChildNode(application, "meta-data",
                new Object[] {android.R.attr.name, "com.ixletia.appcloner.originalPackageName"});
        if (existing == null) {
            // Stored in its CloneUtils.base64Encode form, not as plain text.
            addMetaData(application, "com.ixletia.appcloner.originalPackageName", CloneUtils.base64Encode(originalPackageName));
        }
        if (findChildNode(application, "meta-data", new Object[] {android.R.attr.name, "com.ixletia.appcloner.originalName"}) == null) {
            addMetaData(application, "com.ixletia.appcloner.originalName", originalName);
        }
        // Written only when the clone has a name of its own.
        if (!TextUtils.isEmpty(cloneSettings.name)) {
            addMetaData(application, "com.ixletia.appcloner.name", cloneSettings.name);
        }
        addMetaData(application, "com.ixletia.appcloner.cloneNumber", cloneSettings.cloneNumber);
        // Stored as text: the current time in milliseconds (around 1.7e12) is far beyond the int
        // range of the int overload, which tops out at 2147483647.
        addMetaData(application, "com.ixletia.appcloner.cloneTimestamp", Long.toString(System.currentTimeMillis()));
        // The int overload stores it as an integer-typed value, not as text.
        addMetaData(application, "com.ixletia.appcloner.versionCode", originalVersionCode);
        addMetaData(application, "com.ixletia.appcloner.appClonerClassesVersionCode", CloneUtils.getClassesVersionCode(context));
        // Written only when set, so a clone without the setting carries no such entry.
        if (cloneSettings.ignoreUpdates) {
            addMetaData(application, "com.ixletia.appcloner.ignoreUpdates", true);
        }
    }

    /**
     * The user's own Maps API key (from the Maps key dialog), written over the key of a clone
     * that uses Google Maps; empty when none is set.
     */
    public String getGoogleMapsApiKey() {
        // Read from the preferences on each build, so a changed key applies to the next clone.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("google_maps_api_key", "");
    }

    /**
     * Asked once the clone is built: the package under which an update notification for this
     * clone is posted, which is the clone's package name.
     */
    public String getIconPackName() {
        return newPackageName;
    }

    /**
     * The manifest's application node, added when the manifest has none.
     */
    public Axml.Node getApplicationNode(Axml axml) {
        // process calls this several times; when the manifest had no application node, the first
        // call adds one and every later call finds that same node.
        Axml.Node manifest = getManifestNode(axml);
        for (Axml.Node child : manifest.children) {
            if ("application".equals(child.name)) {
                return child;
            }
        }
        Axml.Node application = newNode("application");
        manifest.children.add(application);
        return application;
    }

    public void addMetaData(Axml.Node application, String name, boolean value) {
        // Stored with the boolean value type, so the value is read back as a boolean.
        putMetaData(application, name, NodeVisitor.TYPE_INT_BOOLEAN, value);
    }

    public void addMetaData(Axml.Node application, String name, int value) {
        putMetaData(application, name, NodeVisitor.TYPE_FIRST_INT, value);
    }

    /**
     * The value is stored as its string form.
     */
    public void addMetaData(Axml.Node application, String name, Object value) {
        putMetaData(application, name, NodeVisitor.TYPE_STRING, String.valueOf(value));
    }

    /**
     * A <meta-data> of the same name is replaced.
     */
    private void putMetaData(Axml.Node application, String name, int type, Object value) {
        // Removes every existing entry of that name, so duplicates in the source collapse into the
        // single new one.
        for (Iterator<Axml.Node> it = application.children.iterator(); it.hasNext(); ) {
            Axml.Node child = it.next();
            if ("meta-data".equals(child.name) && name.equals(getAttributeValue(child, android.R.attr.name))) {
                it.remove();
            }
        }
        Axml.Node metaData = newNode("meta-data");
        setAttr(metaData, "name", android.R.attr.name, NodeVisitor.TYPE_STRING, name);
        setAttr(metaData, "value", android.R.attr.value, type, value);
        // The new entry is appended after the application's other children.
        application.children.add(metaData);
    }

    /**
     * Rewrites one native library: the patch rules for its file name, and in DEFAULT cloning mode
     * the old package name where the new one has the same length.
     */
    public void replaceSo(String name, InputStream in, OutputStream out) throws IOException {
        // The whole library is read into memory, and patching happens in place on this array.
        byte[] data = IOUtils.toByteArray(in);
        if (patcher != null) {
            // Rules are keyed by file name alone: "lib/arm64-v8a/libfoo.so" and
            // "lib/armeabi-v7a/libfoo.so" both look up "libfoo.so".
            patcher.applyRules(FilenameUtils.getName(name), data);
        }
        // The lengths must be equal because the bytes are replaced in place and the array keeps
        // its size. Example: "com.example.app" to "com.example.ap1" (15 characters each) is
        // replaced; "com.example.app1" (16) is not.
        if (cloneSettings.cloningMode == CloneSettings.CloningMode.DEFAULT && originalPackageName != null
                && newPackageName != null && !originalPackageName.equals(newPackageName)
                && originalPackageName.length() == newPackageName.length()) {
            new BytePatcher(originalPackageName, newPackageName, Charset.forName("UTF-8")).replaceAll(data);
        }
        out.write(data);
    }

    public static Axml.Node getManifestNode(Axml axml) {
        // Checks only top-level nodes; a tree without a manifest node fails with
        // IllegalArgumentException.
        for (Axml.Node node : axml.firsts) {
            if ("manifest".equals(node.name)) {
                return node;
            }
        }
        throw new IllegalArgumentException("No manifest node");
    }

    /**
     * All descendants of node whose tag is one of names, in document order.
     */
    public static List<Axml.Node> findChildren(Axml.Node node, String[] names) {
        List<Axml.Node> result = new ArrayList<>();
        List<String> nameList = Arrays.asList(names);
        // The children of a matching node are searched too, so nested matches are returned after
        // their parent.
        for (Axml.Node child : node.children) {
            if (nameList.contains(child.name)) {
                result.add(child);
            }
            result.addAll(findChildren(child, names));
        }
        return result;
    }

    /**
     * The value of the attribute with that resource id as text, or null.
     */
    public static String getAttributeValue(Axml.Node node, int resourceId) {
        Axml.Node.Attr attr = findAttr(node, null, resourceId);
        // Non-string values come back as their text, for example an Integer 5 becomes "5".
        return attr != null && attr.value != null ? attr.value.toString() : null;
    }

    /**
     * Follows the dot-separated tag path below node (e.g. "intent-filter.category") and returns
     * the first node at its end whose attributes match every (resource id, value) pair of
     * attributes, or null.
     */
    public static Axml.Node findChildNode(Axml.Node node, String path, Object[] attributes) {
        int dot = path.indexOf('.');
        // Example: "intent-filter.category" first matches "intent-filter" here, then "category" in
        // the recursive call.
        String name = dot == -1 ? path : path.substring(0, dot);
        for (Axml.Node child : node.children) {
            if (!name.equals(child.name)) {
                continue;
            }
            if (dot != -1) {
                // Every child of the right name is searched, not only the first, until one of them
                // holds a match.
                Axml.Node found = findChildNode(child, path.substring(dot + 1), attributes);
                if (found != null) {
                    return found;
                }
                continue;
            }
            boolean matches = true;
            // Pairs are read two at a time, and a trailing odd element is ignored; with null
            // attributes, the first child of that name matches.
            for (int i = 0; attributes != null && i + 1 < attributes.length; i += 2) {
                String value = getAttributeValue(child, (Integer) attributes[i]);
                // The expected value is compared as text, so an attribute that is missing (null)
                // never matches.
                if (!TextUtils.equals(value, String.valueOf(attributes[i + 1]))) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                return child;
            }
        }
        return null;
    }

    /**
     * Makes relative class names absolute under the old package (the classes keep their names),
     * then renames what must be unique per installed package: authorities, permissions, task
     * affinities and processes that start with the old package.
     */
    private void renamePackage(Axml.Node node, String oldPackage, String newPackage) {
        for (Axml.Node.Attr attr : node.attrs) {
            // Only literal strings are renamed; resource references, which are Integers, stay as
            // they are.
            if (!(attr.value instanceof String)) {
                continue;
            }
            String value = (String) attr.value;
            // The && binds tighter than ||, so this matches either the android:name of a component
            // tag or a CLASS_NAME_ATTRS attribute on any tag.
            if (attr.resourceId == android.R.attr.name && Arrays.asList(COMPONENT_NODES).contains(node.name)
                    || contains(CLASS_NAME_ATTRS, attr.resourceId)) {
                // Example with old package "com.a.b": ".Main" becomes "com.a.b.Main", "Main"
                // becomes "com.a.b.Main", and "org.x.Y" is left as is. The classes keep their
                // names in the unchanged dex, which is why the old package is used.
                attr.value = value.startsWith(".") ? oldPackage + value
                        : value.indexOf('.') == -1 ? oldPackage + "." + value : value;
            } else if (attr.resourceId == android.R.attr.authorities) {
                // Authorities form a semicolon-separated list, and each is renamed on its own:
                // with new package "com.a.c", "com.a.b.files;other" becomes "com.a.c.files;other".
                String[] authorities = value.split(";");
                for (int i = 0; i < authorities.length; i++) {
                    authorities[i] = replacePrefix(authorities[i], oldPackage, newPackage);
                }
                attr.value = TextUtils.join(";", authorities);
            } else if (contains(PACKAGE_PREFIXED_ATTRS, attr.resourceId) || attr.resourceId == android.R.attr.name
                    && (node.name.startsWith("permission") || node.name.startsWith("uses-permission"))) {
                attr.value = replacePrefix(value, oldPackage, newPackage);
            }
        }
        // Recurses into the whole tree, because components and permissions sit at different
        // depths.
        for (Axml.Node child : node.children) {
            renamePackage(child, oldPackage, newPackage);
        }
    }

    private static String replacePrefix(String value, String oldPackage, String newPackage) {
        // Needs an exact match or a dot boundary: with old "com.a.b" and new "com.a.c",
        // "com.a.b.perm" becomes "com.a.c.perm", while "com.a.bx.perm" and ":remote" are left
        // unchanged.
        if (value.equals(oldPackage) || value.startsWith(oldPackage + ".")) {
            return newPackage + value.substring(oldPackage.length());
        }
        return value;
    }

    /**
     * The settings that live in the manifest: label, version, SDK levels, shared user id,
     * process, heap, debuggable, backup and removed permissions. A clone is one APK, so split
     * requirements are dropped, and libraries are rewritten compressed, so they get extracted.
     */
    private void applySettings(Axml.Node manifest, Axml.Node application) {
        if (!TextUtils.isEmpty(cloneSettings.name)) {
            // The application label is always replaced. Below, only launcher activities with a
            // label of their own are relabeled, since the others already show the application
            // label.
            setAttr(application, "label", android.R.attr.label, NodeVisitor.TYPE_STRING, cloneSettings.name);
            for (Axml.Node activity : findChildren(application, new String[] {"activity", "activity-alias"})) {
                if (findAttr(activity, null, android.R.attr.label) != null && findChildNode(activity, "intent-filter.category",
                        new Object[] {android.R.attr.name, "android.intent.category.LAUNCHER"}) != null) {
                    setAttr(activity, "label", android.R.attr.label, NodeVisitor.TYPE_STRING, cloneSettings.name);
                }
            }
        }
        // 0 or less keeps the manifest's version code.
        if (cloneSettings.versionCode > 0) {
            setAttr(manifest, "versionCode", android.R.attr.versionCode, NodeVisitor.TYPE_FIRST_INT, cloneSettings.versionCode);
        }
        if (!TextUtils.isEmpty(cloneSettings.versionName)) {
            setAttr(manifest, "versionName", android.R.attr.versionName, NodeVisitor.TYPE_STRING, cloneSettings.versionName);
        }
        // A missing uses-sdk node is created at the front of the manifest's children.
        if (cloneSettings.minSdkVersion > 0 || cloneSettings.targetSdkVersion > 0) {
            Axml.Node usesSdk = findChildNode(manifest, "uses-sdk", null);
            if (usesSdk == null) {
                usesSdk = newNode("uses-sdk");
                manifest.children.add(0, usesSdk);
            }
            if (cloneSettings.minSdkVersion > 0) {
                setAttr(usesSdk, "minSdkVersion", android.R.attr.minSdkVersion, NodeVisitor.TYPE_FIRST_INT, cloneSettings.minSdkVersion);
            }
            if (cloneSettings.targetSdkVersion > 0) {
                setAttr(usesSdk, "targetSdkVersion", android.R.attr.targetSdkVersion, NodeVisitor.TYPE_FIRST_INT, cloneSettings.targetSdkVersion);
            }
        }
        // A value that is only whitespace is ignored, but a value that is kept is stored
        // untrimmed.
        if (!TextUtils.isEmpty(cloneSettings.sharedUserId) && !TextUtils.isEmpty(cloneSettings.sharedUserId.trim())) {
            setAttr(manifest, "sharedUserId", android.R.attr.sharedUserId, NodeVisitor.TYPE_STRING, cloneSettings.sharedUserId);
        }
        if (!TextUtils.isEmpty(cloneSettings.processName) && !TextUtils.isEmpty(cloneSettings.processName.trim())) {
            setAttr(application, "process", android.R.attr.process, NodeVisitor.TYPE_STRING, cloneSettings.processName);
        }
        Axml.Node.Attr icon = findAttr(application, null, android.R.attr.icon);
        if (cloneSettings.roundIconSupport && icon != null) {
            // Copies the icon attribute's type and value, so the round icon points at the same
            // resource as the icon.
            setAttr(application, "roundIcon", android.R.attr.roundIcon, icon.type, icon.value);
        }
        if (cloneSettings.largeHeapSupport) {
            setAttr(application, "largeHeap", android.R.attr.largeHeap, NodeVisitor.TYPE_INT_BOOLEAN, true);
        }
        if (cloneSettings.makeDebuggable) {
            setAttr(application, "debuggable", android.R.attr.debuggable, NodeVisitor.TYPE_INT_BOOLEAN, true);
        }
        // Null or NO_CHANGE keeps the manifest's value; ENABLE writes true, and any other value
        // writes false.
        if (cloneSettings.allowBackup != null && cloneSettings.allowBackup != CloneSettings.AllowBackup.NO_CHANGE) {
            setAttr(application, "allowBackup", android.R.attr.allowBackup, NodeVisitor.TYPE_INT_BOOLEAN,
                    cloneSettings.allowBackup == CloneSettings.AllowBackup.ENABLE);
        }
        if (cloneSettings.removePermissions != null) {
            // Only direct children of the manifest are checked, and a permission must match by its
            // full name.
            for (Iterator<Axml.Node> it = manifest.children.iterator(); it.hasNext(); ) {
                Axml.Node child = it.next();
                if (child.name.startsWith("uses-permission") && cloneSettings.removePermissions.contains(
                        getAttributeValue(child, android.R.attr.name))) {
                    it.remove();
                }
            }
        }
        String mapsApiKey = getGoogleMapsApiKey();
        if (!TextUtils.isEmpty(mapsApiKey)) {
            for (String keyName : MAPS_API_KEY_NAMES) {
                // Only existing key entries are overwritten; an app that declares no such
                // meta-data gets none added.
                Axml.Node metaData = findChildNode(application, "meta-data", new Object[] {android.R.attr.name, keyName});
                if (metaData != null) {
                    setAttr(metaData, "value", android.R.attr.value, NodeVisitor.TYPE_STRING, mapsApiKey);
                }
            }
        }
        // Split attributes are removed from both the manifest and the application node.
        for (Axml.Node node : new Axml.Node[] {manifest, application}) {
            for (Iterator<Axml.Node.Attr> it = node.attrs.iterator(); it.hasNext(); ) {
                int resourceId = it.next().resourceId;
                if (resourceId == android.R.attr.isSplitRequired || resourceId == android.R.attr.requiredSplitTypes
                        || resourceId == android.R.attr.splitTypes) {
                    it.remove();
                }
            }
        }
        // Only the first matching meta-data entry is removed.
        Axml.Node splitsRequired = findChildNode(application, "meta-data",
                new Object[] {android.R.attr.name, "com.android.vending.splits.required"});
        if (splitsRequired != null) {
            application.children.remove(splitsRequired);
        }
        // Set to true only when the attribute is present; when it is absent, nothing is added.
        if (findAttr(application, null, android.R.attr.extractNativeLibs) != null) {
            setAttr(application, "extractNativeLibs", android.R.attr.extractNativeLibs, NodeVisitor.TYPE_INT_BOOLEAN, true);
        }
    }

    /**
     * One launcher entry for each activity chosen under Launcher icons: an activity-alias in the
     * clone's package that starts it, with the label given for it.
     */
    private void addLauncherIcons(Axml.Node application) {
        int number = 0;
        // A TreeMap sorts the entries by activity name, so numbering is stable across builds: for
        // keys "com.a.b.B" and "com.a.b.A", A gets LauncherIcon1.
        for (Map.Entry<String, String> launcherIcon : new TreeMap<>(cloneSettings.addLauncherIcons).entrySet()) {
            Axml.Node alias = newNode("activity-alias");
            // Pre-increment, so the first alias is LauncherIcon1. The name already holds dots and
            // starts with the new package, so renamePackage leaves it unchanged.
            setAttr(alias, "name", android.R.attr.name, NodeVisitor.TYPE_STRING, newPackageName + ".LauncherIcon" + ++number);
            setAttr(alias, "targetActivity", android.R.attr.targetActivity, NodeVisitor.TYPE_STRING, launcherIcon.getKey());
            // Declared exported so the launcher, another app, can start it; recent Android
            // versions also require an explicit exported value on components that have intent
            // filters.
            setAttr(alias, "exported", android.R.attr.exported, NodeVisitor.TYPE_INT_BOOLEAN, true);
            if (!TextUtils.isEmpty(launcherIcon.getValue())) {
                setAttr(alias, "label", android.R.attr.label, NodeVisitor.TYPE_STRING, launcherIcon.getValue());
            }
            Axml.Node filter = newNode("intent-filter");
            for (String[] item : new String[][] {{"action", Intent.ACTION_MAIN}, {"category", Intent.CATEGORY_LAUNCHER}}) {
                Axml.Node node = newNode(item[0]);
                setAttr(node, "name", android.R.attr.name, NodeVisitor.TYPE_STRING, item[1]);
                filter.children.add(node);
            }
            alias.children.add(filter);
            // the chosen activity's name becomes a full class name of the original package
            renamePackage(alias, originalPackageName, newPackageName);
            application.children.add(alias);
        }
    }

    /**
     * The bitmap files (PNG or WebP) of the icons that the manifest names, at every density and
     * in every input APK, found through resources.arsc by their type and entry names.
     */
    private Set<String> getIconFiles(List<ZipInput> inputs, Axml.Node manifest) throws IOException {
        final Set<Integer> iconIds = new HashSet<>();
        for (Axml.Node node : findChildren(manifest, new String[] {"application", "activity", "activity-alias"})) {
            Axml.Node.Attr icon = findAttr(node, null, android.R.attr.icon);
            // Only resource references (Integers) can be resolved through resources.arsc; literal
            // values are skipped.
            if (icon != null && icon.value instanceof Integer) {
                iconIds.add((Integer) icon.value);
            }
        }
        final Set<String> files = new HashSet<>();
        final List<Pattern> patterns = new ArrayList<>();
        ZioEntry resources = inputs.get(0).getEntry("resources.arsc");
        // Without icon ids, or without a resource table in the base APK, no file counts as an icon
        // and every entry is copied as is.
        if (iconIds.isEmpty() || resources == null) {
            return files;
        }
        ArscDumper.handleResourceItems(new ResourceFile(resources.getData()), Arrays.asList("drawable", "mipmap"), true,
                (resId, typeName, entryName, value) -> {
                    if (iconIds.contains(resId)) {
                        // Example: type "mipmap" with entry "ic_launcher" matches
                        // "res/mipmap-xxhdpi-v4/ic_launcher.png" and
                        // "res/mipmap/ic_launcher.webp", but not
                        // "res/mipmap-anydpi-v26/ic_launcher.xml".
                        patterns.add(Pattern.compile("res/" + Pattern.quote(typeName) + "(-[^/]*)?/"
                                + Pattern.quote(entryName) + "\\.(png|webp)"));
                        if (value != null) {
                            files.add(value);
                        }
                    }
                });
        // The patterns are checked against every input, so icon files stored in split APKs are
        // found too.
        for (ZipInput input : inputs) {
            for (String name : input.getEntries().keySet()) {
                for (Pattern pattern : patterns) {
                    if (pattern.matcher(name).matches()) {
                        files.add(name);
                    }
                }
            }
        }
        return files;
    }

    /**
     * The image chosen under Replace launcher icon, or null.
     */
    private Bitmap getCustomIcon() {
        AssetProvider assetProvider = callback.getCloneConfig();
        // Only when Replace launcher icon is on and an asset provider exists. If decoding fails,
        // decodeStream gives null and the icon files get only the other effects.
        InputStream in = cloneSettings.replaceLauncherIcon && assetProvider != null
                ? assetProvider.getInputStream(AssetProvider.Asset.ICON) : null;
        try {
            return in != null ? BitmapFactory.decodeStream(in) : null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Writes the clone's icon over one icon file: the custom image scaled to the file's size when
     * one is set, then rotation, effects, flip and badge. A file that is no bitmap, or that no
     * setting changes, is copied as it is.
     */
    private void writeIcon(ZioEntry entry, Bitmap customIcon, Set<String> written) throws IOException {
        byte[] data = entry.getData();
        // decodeByteArray returns null for data that is not a bitmap; every apply step then passes
        // null through, icon stays equal to original, and the entry is copied unchanged.
        Bitmap original = BitmapFactory.decodeByteArray(data, 0, data.length);
        Bitmap icon = original == null || customIcon == null ? original
                : Bitmap.createScaledBitmap(customIcon, original.getWidth(), original.getHeight(), true);
        icon = applyBadge(cloneSettings, applyIconFlip(cloneSettings,
                applyIconEffects(cloneSettings, applyIconRotation(cloneSettings, icon))));
        // Each apply step returns its input when its setting is off, so this identity check shows
        // whether any setting changed the image.
        if (icon != original) {
            OutputStream out = entry.getOutputStream();
            // The encoding follows the extension, so WebP files stay WebP; quality 100.
            icon.compress(entry.getName().endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        // If an earlier write already used this name, the redrawn icon is dropped like any other
        // duplicate.
        writeEntry(entry, written);
    }

    /**
     * The clone's own files (icon, splash image, hosts file, sounds ...) from the settings
     * screen's asset store, under the entry names ApkAssetProvider reads them back from.
     */
    private void writeAssets(Set<String> written) throws IOException {
        AssetProvider assetProvider = callback.getCloneConfig();
        if (assetProvider == null) {
            return;
        }
        // Every asset type is asked for; a null stream means the clone has no file of that type.
        for (AssetProvider.Asset asset : AssetProvider.Asset.values()) {
            InputStream in = null;
            try {
                in = assetProvider.getInputStream(asset);
                if (in != null) {
                    ZioEntry entry = new ZioEntry(asset.getFileName());
                    OutputStream out = entry.getOutputStream();
                    IOUtils.copy(in, out);
                    out.close();
                    writeEntry(entry, written);
                }
            } catch (IOException e) {
                // I/O errors abort the build; any other failure is logged and skips only that
                // asset.
                throw e;
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e);
            } finally {
                IOUtils.closeQuietly(in);
            }
        }
    }

    private void writeEntry(ZioEntry entry, Set<String> written) throws IOException {
        // The first write of a name wins; later entries of the same name are silently dropped.
        if (written.add(entry.getName())) {
            zipOutput.write(entry);
        }
    }

    /**
     * Copies the library to a temp file (reporting progress as it reads) and lets
     * NativeLibEntryWriter write it back through replaceSo.
     */
    private void copyNativeLib(ZioEntry entry) throws IOException {
        NativeLibEntryWriter libWriter = new NativeLibEntryWriter(this, entry.getInputStream(), null);
        // The path below "lib/", for example "arm64-v8a/libfoo.so".
        libWriter.label = entry.getName().substring("lib/".length());
        libWriter.tempLibFile = TempFiles.createTempFile("lib", ".so");
        OutputStream tempOut = new FileOutputStream(libWriter.tempLibFile);
        // Reading through ProgressInputStream is what reports progress while the library is
        // copied.
        InputStream in = new ProgressInputStream(this, libWriter.input);
        try {
            IOUtils.copy(in, tempOut);
        } finally {
            // Only the input is closed here; the temp file's stream is handed to closeStream
            // below.
            IOUtils.closeQuietly(in);
        }
        libWriter.closeStream(tempOut);
    }

    /**
     * AxmlReader can hand over a namespace declaration without its URI, which AxmlWriter cannot
     * write: the android prefix gets its URI back, other such declarations are dropped (attributes
     * carry their own namespace URI).
     */
    private static void repairNamespaces(Axml axml) {
        for (Iterator<Axml.Ns> it = axml.nses.iterator(); it.hasNext(); ) {
            Axml.Ns ns = it.next();
            // Declarations that have a URI are left unchanged.
            if (ns.uri == null) {
                if ("android".equals(ns.prefix)) {
                    ns.uri = ANDROID_NS;
                } else {
                    it.remove();
                }
            }
        }
    }

    private static boolean isSignatureFile(String name) {
        if (name.equals("stamp-cert-sha256")) {
            return true;
        }
        // Only entries directly inside META-INF count: "META-INF/CERT.RSA" is a signature file,
        // while "META-INF/services/x.RSA" is copied.
        if (!name.startsWith("META-INF/") || name.indexOf('/', "META-INF/".length()) != -1) {
            return false;
        }
        // Upper-casing makes the suffix test case-insensitive, so "META-INF/cert.rsa" is skipped
        // too.
        String upper = name.toUpperCase(Locale.ENGLISH);
        return upper.equals("META-INF/MANIFEST.MF") || upper.endsWith(".SF") || upper.endsWith(".RSA")
                || upper.endsWith(".DSA") || upper.endsWith(".EC");
    }

    /**
     * Signs with the clone's own custom certificate when one is set, else with the one chosen in
     * the app's settings, else with the key this app made for its clones on first use.
     */
    private void sign() throws IOException {
        ZipSigner zipSigner = new ZipSigner(new TreeMap<String, String>());
        // No extra entries are handed to the signer; everything to sign is already in zipOutput.
        Map<String, ZioEntry> noEntries = Collections.emptyMap();
        try {
            // The clone's own keystore is tried first, and an empty result falls back to the
            // stored one.
            KeyStoreInfo keyStoreInfo = KeyStoreManager.loadKeyStore(context, cloneSettings);
            if (keyStoreInfo.isEmpty()) {
                keyStoreInfo = KeyStoreManager.loadStoredKeyStore(context);
            }
            if (!keyStoreInfo.isEmpty()) {
                String storePassword = keyStoreInfo.getStorePassword();
                String keyPassword = keyStoreInfo.getKeyPassword();
                // The keystore travels as Base64 text without line breaks. Empty passwords or
                // alias are passed as null rather than as empty values.
                zipSigner.signZip(context, new ByteArrayInputStream(Base64.decode(keyStoreInfo.getDataBase64(), Base64.NO_WRAP)),
                        keyStoreInfo.getStoreType().toString(),
                        TextUtils.isEmpty(storePassword) ? null : storePassword.toCharArray(),
                        TextUtils.isEmpty(keyStoreInfo.getAlias()) ? null : keyStoreInfo.getAlias(),
                        TextUtils.isEmpty(keyPassword) ? null : keyPassword.toCharArray(), null, noEntries, zipOutput);
            } else {
                // The same password protects both the keystore file and the key inside it.
                char[] password = KeyStoreManager.getEncryptionKey(context).toCharArray();
                InputStream keyStoreIn = new FileInputStream(getDefaultKeyStore(password));
                try {
                    zipSigner.signZip(context, keyStoreIn, "PKCS12", password, DEFAULT_KEY_ALIAS, password, null, noEntries, zipOutput);
                } finally {
                    IOUtils.closeQuietly(keyStoreIn);
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapped so that process only ever throws IOException.
            throw new IOException(e);
        }
    }

    /**
     * The app's own signing key for clones: an RSA key with a self-signed certificate, made once
     * and kept in a PKCS12 file in the app's files directory.
     */
    private synchronized File getDefaultKeyStore(char[] password) throws IOException, GeneralSecurityException {
        File keyStoreFile = new File(context.getFilesDir(), DEFAULT_KEY_STORE_FILE);
        // An existing file is reused as it is, so every clone signed this way carries the same
        // certificate; Android only lets an installed app be updated by an APK with the same
        // signer.
        if (keyStoreFile.exists()) {
            return keyStoreFile;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit RSA key.
        generator.initialize(2048, new SecureRandom());
        KeyPair keyPair = generator.generateKeyPair();
        // The signature algorithm identifier. X.509 needs it twice, inside the signed part and
        // again in the outer certificate, and the two must match.
        byte[] sha256WithRsa = der(0x30, der(0x06, new byte[] {0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b}), der(0x05));
        // A distinguished name holding this app's package name. It is used as both issuer and
        // subject, which makes the certificate self-signed.
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, new byte[] {0x55, 0x04, 0x03}),
                der(0x0c, context.getPackageName().getBytes("UTF-8")))));
        // notBefore is written with a two-digit year and notAfter with a four-digit year, each in
        // UTC.
        SimpleDateFormat utcTime = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.ENGLISH);
        SimpleDateFormat generalizedTime = new SimpleDateFormat("yyyyMMddHHmmss'Z'", Locale.ENGLISH);
        utcTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        generalizedTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        // Valid from one day ago, to allow for clocks that are a little behind, until about 30
        // years from now (30 × 365 days, leap days ignored).
        byte[] validity = der(0x30, der(0x17, utcTime.format(new Date(now - 86400000L)).getBytes("US-ASCII")),
                der(0x18, generalizedTime.format(new Date(now + 30L * 365 * 86400000L)).getBytes("US-ASCII")));
        // The serial number is a random 63-bit value plus one, so it lies between 1 and 2^63 and
        // is never zero or negative. toByteArray adds a sign byte where needed, so the encoded
        // integer stays positive. With no version field, the parts follow in order: serial,
        // algorithm, issuer, validity, subject, public key.
        byte[] tbs = der(0x30, der(0x02, new BigInteger(63, new SecureRandom()).add(BigInteger.ONE).toByteArray()),
                sha256WithRsa, name, validity, name, keyPair.getPublic().getEncoded());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(tbs);
        byte[] signatureBytes = signature.sign();
        // The extra leading zero byte is the bit string's count of unused bits.
        byte[] bitString = new byte[signatureBytes.length + 1];
        System.arraycopy(signatureBytes, 0, bitString, 1, signatureBytes.length);
        // Parsing the DER bytes with the platform factory turns them into a Certificate, and fails
        // with a CertificateException if the structure is malformed.
        Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(der(0x30, tbs, sha256WithRsa, der(0x03, bitString))));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Loading with null creates an empty keystore in memory.
        keyStore.load(null, null);
        keyStore.setKeyEntry(DEFAULT_KEY_ALIAS, keyPair.getPrivate(), password, new Certificate[] {certificate});
        // Written to a temp file and then renamed, so an interrupted write never leaves a partial
        // keystore under the final name, which the exists check would otherwise reuse.
        File tempFile = new File(keyStoreFile.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tempFile);
        try {
            keyStore.store(out, password);
        } finally {
            out.close();
        }
        if (!tempFile.renameTo(keyStoreFile)) {
            throw new IOException("Cannot store " + keyStoreFile);
        }
        return keyStoreFile;
    }

    /**
     * One DER element: tag, length, then the parts one after another.
     */
    private static byte[] der(int tag, byte[]... parts) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.size();
        // Short form below 128. Example of the long form: length 300 needs 2 bytes, giving 0x82
        // 0x01 0x2C.
        if (length < 0x80) {
            out.write(length);
        } else {
            // One to three length bytes, enough for contents up to 0xffffff bytes.
            int bytes = length > 0xffff ? 3 : length > 0xff ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                // write(int) keeps only the low 8 bits, so each shift emits one byte, most
                // significant first.
                out.write(length >> (8 * i));
            }
        }
        content.writeTo(out);
        return out.toByteArray();
    }

    /**
     * The source app's label: the installed or archived package's label, else the manifest's
     * literal label, else its package name.
     */
    private String getOriginalLabel(File inputApk, Axml.Node manifest) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Parses the APK file itself. Setting both source paths lets loadLabel read the label
            // from that APK's resources.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(inputApk.getPath(), 0);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                packageInfo.applicationInfo.sourceDir = inputApk.getPath();
                packageInfo.applicationInfo.publicSourceDir = inputApk.getPath();
                CharSequence label = packageInfo.applicationInfo.loadLabel(packageManager);
                if (!TextUtils.isEmpty(label)) {
                    return label.toString();
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
        // Only a literal label is used; a label that is a resource reference (an Integer) falls
        // through to the package name.
        Axml.Node application = findChildNode(manifest, "application", null);
        Axml.Node.Attr label = application != null ? findAttr(application, null, android.R.attr.label) : null;
        return label != null && label.value instanceof String ? (String) label.value : originalPackageName;
    }

    /**
     * Finds an attribute by resource id, or by name when resourceId is -1.
     */
    private static Axml.Node.Attr findAttr(Axml.Node node, String name, int resourceId) {
        for (Axml.Node.Attr attr : node.attrs) {
            // Returns the first match. In lookup by name (resourceId -1), name must not be null.
            if (resourceId != -1 ? attr.resourceId == resourceId : name.equals(attr.name)) {
                return attr;
            }
        }
        return null;
    }

    private static void setAttr(Axml.Node node, String name, int resourceId, int type, Object value) {
        // An existing attribute keeps its namespace and name, and only its type and value change;
        // a new one is added in the android namespace.
        Axml.Node.Attr attr = findAttr(node, name, resourceId);
        if (attr == null) {
            attr = new Axml.Node.Attr();
            attr.ns = ANDROID_NS;
            attr.name = name;
            attr.resourceId = resourceId;
            node.attrs.add(attr);
        }
        attr.type = type;
        attr.value = value;
    }

    private static Axml.Node newNode(String name) {
        Axml.Node node = new Axml.Node();
        node.name = name;
        return node;
    }

    private static int toInt(Axml.Node.Attr attr, int defaultValue) {
        return attr != null && attr.value instanceof Integer ? (Integer) attr.value : defaultValue;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    private static void writeAndClose(OutputStream out, byte[] data) throws IOException {
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * Rotates the icon by the setting's angle (stored offset by 180) about its centre, keeping
     * its size.
     */
    public static Bitmap applyIconRotation(CloneSettings cloneSettings, Bitmap bitmap) {
        // Example: a stored 270 rotates by 90 degrees, while 180 means no rotation. The result
        // keeps the original size, so parts turned outside the original bounds are cut off.
        int rotation = cloneSettings.iconRotation - 180;
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, CloneUtils.getRotationMatrix(rotation,
                bitmap.getWidth() / 2, bitmap.getHeight() / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * The sepia effect first, then hue (stored offset by 180), saturation and lightness, as the
     * icon filter screen previews them.
     */
    public static Bitmap applyIconEffects(CloneSettings cloneSettings, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Sepia runs before the colour filter, so hue, saturation and lightness act on the sepia
        // image.
        if (cloneSettings.iconEffect == CloneSettings.IconEffect.SEPIA) {
            bitmap = BitmapUtils.toSepia(bitmap);
        }
        // Hue 180 with saturation and lightness 0 is neutral, and the bitmap is returned
        // untouched. Example: stored hue 200 is passed as +20.
        if (cloneSettings.iconHue != 180 || cloneSettings.iconSaturation != 0.0f || cloneSettings.iconLightness != 0.0f) {
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(CloneUtils.getHueSaturationFilter(cloneSettings.iconHue - 180,
                    cloneSettings.iconSaturation, cloneSettings.iconLightness));
            new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
            bitmap = result;
        }
        return bitmap;
    }

    /**
     * Mirrors the icon horizontally and/or vertically, as set.
     */
    public static Bitmap applyIconFlip(CloneSettings cloneSettings, Bitmap bitmap) {
        if (bitmap == null || !cloneSettings.flipIcon && !cloneSettings.flipIconVertically) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(cloneSettings.flipIcon ? -1 : 1, cloneSettings.flipIconVertically ? -1 : 1);
        // A negative scale mirrors around the origin; createBitmap with a matrix places the result
        // back at 0,0, so the size stays the same.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws the badge text in white on a red circle in the icon's bottom-right corner.
     */
    public static Bitmap applyBadge(CloneSettings cloneSettings, Bitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(cloneSettings.badge)) {
            return bitmap;
        }
        // Drawn on a mutable copy, so the input bitmap is left unchanged.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Example: a 192×192 icon gives a radius of 42.24, and the circle's centre at (149.76,
        // 149.76) makes it touch the right and bottom edges.
        float radius = Math.min(result.getWidth(), result.getHeight()) * 0.22f;
        float cx = result.getWidth() - radius;
        float cy = result.getHeight() - radius;
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xffe53935);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(radius);
        float width = textPaint.measureText(cloneSettings.badge);
        // Text width grows in proportion to text size, so this size makes the text exactly 1.6
        // radii wide. Example: radius 42.24 and a measured width of 100 give a size of about 28.5.
        if (width > radius * 1.6f) {
            textPaint.setTextSize(radius * radius * 1.6f / width);
        }
        Rect bounds = new Rect();
        textPaint.getTextBounds(cloneSettings.badge, 0, cloneSettings.badge.length(), bounds);
        // exactCenterY is negative for text above the baseline, so subtracting it centres the text
        // vertically on cy.
        canvas.drawText(cloneSettings.badge, cx, cy - bounds.exactCenterY(), textPaint);
        return result;
    }

    /**
     * The native-library patch rules for this app version (see Patcher), and the progress of the
     * copy, which it passes on to the callback in KiB.
     */
    public class ClonePatcher extends Patcher {

        public ClonePatcher(String packageName, int appVersionCode, int appClonerVersionCode) {
            super(packageName, appVersionCode, appClonerVersionCode);
        }

        public void onProgress(long bytes, int bundleIndex) {
            // Both values are passed in KiB so they fit in an int: 3 GiB in bytes would overflow,
            // while in KiB it is 3,145,728.
            callback.setProgress((int) (bytes / 1024), (int) (totalBytes / 1024));
        }

        @Override
        public String defaultErrorMessage() {
            return context.getString(R.string.app_version_not_supported);
        }

        /**
         * A string resource of this app by name, or the name itself when there is none.
         */
        @Override
        public String resolveMessage(String msgId) {
            // getIdentifier returns 0 when this app has no string of that name, and the id is then
            // shown as it is.
            int resId = context.getResources().getIdentifier(msgId, "string", context.getPackageName());
            return resId != 0 ? context.getString(resId) : msgId;
        }

        /**
         * Applies the rules for libName to data in place: a null pattern byte matches any byte;
         * a replacement Byte is written, an Integer is added to the byte there, null keeps it.
         */
        public void applyRules(String libName, byte[] data) {
            // No rules for this library, or no rules at all, leave the data unchanged.
            Map<Byte[], Object[]> rules = patchRules != null ? patchRules.get(libName) : null;
            if (rules == null) {
                return;
            }
            for (Map.Entry<Byte[], Object[]> rule : rules.entrySet()) {
                Byte[] pattern = rule.getKey();
                Object[] replacement = rule.getValue();
                search:
                for (int start = 0; start + pattern.length <= data.length; start++) {
                    for (int i = 0; i < pattern.length; i++) {
                        if (pattern[i] != null && pattern[i] != data[start + i]) {
                            continue search;
                        }
                    }
                    // The replacement may be longer or shorter than the pattern; writing stops at
                    // the end of the data.
                    for (int i = 0; i < replacement.length && start + i < data.length; i++) {
                        if (replacement[i] instanceof Byte) {
                            data[start + i] = (Byte) replacement[i];
                        } else if (replacement[i] instanceof Integer) {
                            // The compound assignment narrows back to a byte, so the sum wraps:
                            // -16 + 32 gives 16, and 120 + 10 gives -126.
                            data[start + i] += (Integer) replacement[i];
                        }
                    }
                    LogUtils.logInfo(TAG, "applyRules; " + libName + ": patched at " + start);
                    // Together with the loop's increment, the search resumes right after the
                    // match, so occurrences that overlap a patched one are not patched again.
                    start += pattern.length - 1;
                }
            }
        }
    }
}
