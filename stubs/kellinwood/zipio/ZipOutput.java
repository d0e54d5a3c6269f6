// Stand-in for kellinwood.zipio.ZipOutput (the zipio library, which no Maven repository serves).
// Own code with only the members this project calls: writes ZioEntry objects into a new zip file.
package kellinwood.zipio;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class ZipOutput implements Closeable {

    private final File outputFile;
    private final ZipOutputStream out;
    private final Set<String> names = new HashSet<>();
    private boolean closed;

    public ZipOutput(File outputFile) throws IOException {
        this.outputFile = outputFile;
        this.out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
    }

    public File getFile() {
        return outputFile;
    }

    /**
     * Adds one entry with its compression method; a stored entry is written with its size and
     * CRC up front, as the zip format needs.
     */
    public synchronized void write(ZioEntry entry) throws IOException {
        ZipEntry zipEntry = new ZipEntry(entry.getName());
        if (entry.getTime() != -1) {
            zipEntry.setTime(entry.getTime());
        }
        if (entry.getCompression() == ZipEntry.STORED) {
            zipEntry.setMethod(ZipEntry.STORED);
            zipEntry.setSize(entry.getSize());
            zipEntry.setCompressedSize(entry.getSize());
            zipEntry.setCrc(entry.getCrc());
        } else {
            zipEntry.setMethod(ZipEntry.DEFLATED);
        }
        out.putNextEntry(zipEntry);
        InputStream in = entry.getInputStream();
        try {
            IOUtils.copy(in, out);
        } finally {
            IOUtils.closeQuietly(in);
        }
        out.closeEntry();
        names.add(entry.getName());
    }

    /**
     * Whether an entry of this name has been written.
     */
    public synchronized boolean contains(String name) {
        return names.contains(name);
    }

    /**
     * Finishes the archive; calling it again does nothing.
     */
    @Override
    public synchronized void close() throws IOException {
        if (!closed) {
            closed = true;
            out.close();
        }
    }
}
