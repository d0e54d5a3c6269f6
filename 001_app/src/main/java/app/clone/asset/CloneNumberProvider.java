/*
 * Keeps one file per asset type in a directory, named from a prefix, an optional clone number and
 * the asset's lowercased name. Every lookup goes through getAssetFile, which first moves any
 * unnumbered file left in the parent directory into the requested location. Reads, writes, deletes
 * and renames then act on the file it returns.
 */
package app.clone.asset;

import app.cloner.icon.LogUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

public class CloneNumberProvider extends AssetProvider {
    public final File directory;
    public final Integer cloneNumber;
    public final String prefix;

    public CloneNumberProvider(File directory, String prefix, Integer cloneNumber) {
        // Creates the directory up front so later FileOutputStream calls can create files in it;
        // the mkdirs result is not checked.
        directory.mkdirs();
        this.directory = directory;
        this.prefix = prefix;
        this.cloneNumber = cloneNumber;
    }

    @NonNull
    public final File getAssetFile(Asset assetType, Integer num) {
        String typeName = assetType.toString().toLowerCase();
        File oldFile = new File(directory.getParentFile(), prefix + "." + typeName);
        // For example, prefix p, number 2 and an asset that prints as Foo give p.2.foo; a null
        // number gives p.foo.
        File file = new File(directory, prefix + (num != null ? "." + num : "") + "." + typeName);
        // The old file moves to whichever number is asked for first; if the target already exists,
        // moveFile throws and the failure is only logged.
        if (oldFile.exists()) {
            LogUtils.logInfo("f", "getFile; moving old file; oldFile: " + oldFile);
            try {
                FileUtils.moveFile(oldFile, file);
            } catch (IOException e) {
                LogUtils.logWarning("f", e);
            }
        }
        return file;
    }

    public void renameAssets(Integer oldNumber, Integer newNumber) {
        for (Asset assetType : Asset.values()) {
            File oldFile = getAssetFile(assetType, oldNumber);
            File newFile = getAssetFile(assetType, newNumber);
            // renameTo returns false when, for example, the old file is absent; such asset types
            // are skipped without a log line.
            boolean res = oldFile.renameTo(newFile);
            if (res) {
                LogUtils.logInfo("f", "onCloneNumberChanged; renamed asset file; oldFile: " + oldFile + ", newFile: " + newFile);
            }
        }
    }

    @Override
    public void deleteAsset(Asset assetType) {
        File file = getAssetFile(assetType, cloneNumber);
        boolean res = file.delete();
        if (res) {
            LogUtils.logInfo("f", "deleteAsset; deleted asset; assetType: " + assetType + ", file: " + file);
        }
    }

    @Override
    public InputStream getInputStream(Asset assetType) {
        File file = getAssetFile(assetType, cloneNumber);
        if (file.exists()) {
            try {
                return new FileInputStream(file);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @NonNull
    @Override
    public OutputStream getOutputStream(Asset assetType) {
        try {
            File file = getAssetFile(assetType, cloneNumber);
            return new FileOutputStream(file);
        } catch (Throwable e) {
            // The unchecked rethrow keeps the plain OutputStream signature while passing the
            // FileNotFoundException on unchanged.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast does nothing and the original checked exception
        // propagates; the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
