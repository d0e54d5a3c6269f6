/*
 * Finishes a copy task by turning a temporary native library file into a patched zip entry. On
 * close, the file in tempLibFile is passed through the replacer's replaceSo into a new ZioEntry
 * under "lib/", and the entry is written to the replacer's zipOutput. The temporary file is then
 * deleted, even if patching or writing fails.
 */
package app.core;

import com.ixletia.appcloner.PackageNameReplacer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kellinwood.zipio.ZioEntry;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class NativeLibEntryWriter
extends AbstractCopyTask {

    public final PackageNameReplacer replacer;
    /**
     * Must be set before closeStream runs.
     */
    public File tempLibFile;

    public NativeLibEntryWriter(PackageNameReplacer replacer, InputStream in, InputStream in2) {
        super(in, in2);
        this.replacer = replacer;
    }

    @Override
    public void closeStream(OutputStream out) throws IOException {
        super.closeStream(out);
        FileInputStream tempLibIn = new FileInputStream(tempLibFile);
        try {
            // For example, a label of "arm64-v8a/libx.so" gives the entry name
            // "lib/arm64-v8a/libx.so".
            String entryName = "lib/" + label;
            ZioEntry libEntry = new ZioEntry(entryName);
            OutputStream modIn = libEntry.getOutputStream();
            try {
                replacer.replaceSo(entryName, tempLibIn, modIn);
            }
            finally {
                IOUtils.closeQuietly(modIn);
            }
            replacer.zipOutput.write(libEntry);
        }
        finally {
            IOUtils.closeQuietly(tempLibIn);
            FileUtils.deleteQuietly(tempLibFile);
        }
    }

}
