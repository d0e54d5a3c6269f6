/*
 * Works out, once and during construction, whether an APK's receivers listen for connectivity or
 * new-picture broadcasts. The manifest is copied out of the zip into memory and parsed as binary
 * XML into an Axml tree. Every receiver node is then checked for matching intent-filter actions.
 * The two answers are kept in final fields that the getters return.
 */
package app.core;

import com.ixletia.appcloner.PackageNameReplacer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

import pxb.android.axml.Axml;
import pxb.android.axml.AxmlReader;

/**
 * Event support read from the manifest of the APK at the given path: an event is supported when
 * some receiver has an intent-filter action for its broadcast. Throws IOException when the APK
 * or its AndroidManifest.xml cannot be read.
 */
public class StringEventSupport implements EventSupport {
    private final boolean connectivityEvents;
    private final boolean newPictureEvents;

    public StringEventSupport(String apkPath) throws IOException {
        byte[] manifestBytes;
        // The bytes are read in full while the zip is still open, since the entry stream depends
        // on it. The finally block closes the zip even when the manifest is missing or unreadable.
        ZipFile zip = new ZipFile(new File(apkPath));
        try {
            ZipEntry entry = zip.getEntry("AndroidManifest.xml");
            if (entry == null) {
                throw new IOException("AndroidManifest.xml not found");
            }
            InputStream is = zip.getInputStream(entry);
            try {
                manifestBytes = IOUtils.toByteArray(is);
            } finally {
                IOUtils.closeQuietly(is);
            }
        } finally {
            zip.close();
        }

        Axml axml = new Axml();
        new AxmlReader(manifestBytes).accept(axml);
        Axml.Node manifestNode = PackageNameReplacer.getManifestNode(axml);
        boolean connectivity = false;
        boolean newPicture = false;
        // Results are OR-ed across receivers, so one matching receiver is enough; an APK with no
        // receivers reports neither kind of event.
        for (Axml.Node receiver : PackageNameReplacer.findChildren(manifestNode, new String[] { "receiver" })) {
            connectivity |= hasAction(receiver, "android.net.conn.CONNECTIVITY_CHANGE");
            // Any one of three actions counts as picture support: the platform's picture and video
            // broadcasts, or a camera-specific action.
            newPicture |= hasAction(receiver, "android.hardware.action.NEW_PICTURE")
                    || hasAction(receiver, "android.hardware.action.NEW_VIDEO")
                    || hasAction(receiver, "com.android.camera.NEW_PICTURE");
        }
        connectivityEvents = connectivity;
        newPictureEvents = newPicture;
    }

    /**
     * True when this receiver has an intent-filter action child whose android:name attribute
     * equals the given action string.
     */
    private static boolean hasAction(Axml.Node receiver, String action) {
        // 16842755 is the resource id of android:name (0x01010003).
        return PackageNameReplacer.findChildNode(receiver, "intent-filter.action", new Object[] { 16842755, action }) != null;
    }

    @Override
    public boolean supportsConnectivityEvents() {
        return connectivityEvents;
    }

    @Override
    public boolean supportsNewPictureEvents() {
        return newPictureEvents;
    }
}
