/*
 * Serves asset bytes read straight from an APK's zip entries as a read-only AssetProvider:
 * getInputStream looks up the entry named by the asset, and deleteAsset does nothing. Each read
 * opens and closes the archive itself, so no zip handle is kept between calls.
 */
package app.clone.asset;

import app.cloner.icon.LogUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

public class ApkAssetProvider extends AssetProvider {

    public File apkFile;

    public ApkAssetProvider(File apkFile) {
        this.apkFile = apkFile;
    }

    public ApkAssetProvider(String apkFilePath) {
        this.apkFile = new File(apkFilePath);
    }

    @Override
    public void deleteAsset(Asset assetType) {
    }

    @Nullable
    @Override
    public InputStream getInputStream(Asset assetType) {
        try {
            ZipFile zf = new ZipFile(apkFile);
            try {
                String fileName = assetType.getFileName();
                LogUtils.logInfo("g", "getInputStream; assetType: " + assetType + ", fileName: " + fileName);
                ZipEntry ze = zf.getEntry(fileName);
                // Falls back to the name with every "assets/" removed, so "assets/x.png" becomes
                // "x.png", for archives that store the entry at their root.
                if (ze == null) {
                    fileName = fileName.replace("assets/", "");
                    LogUtils.logInfo("g", "getInputStream; fallback to older file name; fileName: " + fileName);
                    ze = zf.getEntry(fileName);
                }
                if (ze != null) {
                    InputStream in = zf.getInputStream(ze);
                    try {
                        // Copies the whole entry into memory so the returned stream stays readable
                        // after the zip is closed in the finally block below.
                        byte[] bytes = IOUtils.toByteArray(in);
                        return new ByteArrayInputStream(bytes);
                    } finally {
                        IOUtils.closeQuietly(in);
                    }
                }
            } finally {
                try {
                    zf.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable archive, is logged and ends in null, as
            // does a name found under neither form.
            LogUtils.logWarning("g", e);
        }
        return null;
    }

    @NonNull
    @Override
    public OutputStream getOutputStream(Asset assetType) {
        return null;
    }
}
