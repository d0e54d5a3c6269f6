// Stand-in for kellinwood.zipio.ZioEntry (the zipio library, which no Maven repository serves).
// Own code with only the members this project calls: one zip entry whose data come from an open
// archive, from a file on disk, or from what was written through getOutputStream().
package kellinwood.zipio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

public class ZioEntry {

    private final String name;
    private ZipFile sourceZip;
    private ZipEntry sourceEntry;
    private File sourceFile;
    private ByteArrayOutputStream dataOutput;
    private int compression = ZipEntry.DEFLATED;
    private long time = -1;

    /**
     * An entry whose data will be written through getOutputStream().
     */
    public ZioEntry(String name) {
        this.name = name;
    }

    /**
     * An entry whose data are the contents of the file at sourceDataFile.
     */
    public ZioEntry(String name, String sourceDataFile) {
        this.name = name;
        this.sourceFile = new File(sourceDataFile);
    }

    /**
     * An entry read from an open archive; it keeps the archive's compression method and time.
     */
    ZioEntry(ZipFile sourceZip, ZipEntry sourceEntry) {
        this.name = sourceEntry.getName();
        this.sourceZip = sourceZip;
        this.sourceEntry = sourceEntry;
        this.compression = sourceEntry.getMethod() == ZipEntry.STORED ? ZipEntry.STORED : ZipEntry.DEFLATED;
        this.time = sourceEntry.getTime();
    }

    public String getName() {
        return name;
    }

    /**
     * ZipEntry.STORED or ZipEntry.DEFLATED.
     */
    public int getCompression() {
        return compression;
    }

    public void setCompression(int compression) {
        this.compression = compression;
    }

    public long getTime() {
        return time;
    }

    /**
     * The uncompressed size in bytes.
     */
    public int getSize() {
        if (dataOutput != null) {
            return dataOutput.size();
        }
        if (sourceFile != null) {
            return (int) sourceFile.length();
        }
        if (sourceEntry != null) {
            return (int) sourceEntry.getSize();
        }
        return 0;
    }

    /**
     * Replaces the entry's data with what is written to the returned stream.
     */
    public OutputStream getOutputStream() {
        dataOutput = new ByteArrayOutputStream();
        return dataOutput;
    }

    public InputStream getInputStream() throws IOException {
        if (dataOutput != null) {
            return new ByteArrayInputStream(dataOutput.toByteArray());
        }
        if (sourceFile != null) {
            return new FileInputStream(sourceFile);
        }
        if (sourceEntry != null) {
            return sourceZip.getInputStream(sourceEntry);
        }
        return new ByteArrayInputStream(new byte[0]);
    }

    /**
     * The uncompressed data, read fully into memory.
     */
    public byte[] getData() throws IOException {
        if (dataOutput != null) {
            return dataOutput.toByteArray();
        }
        InputStream in = getInputStream();
        try {
            return IOUtils.toByteArray(in);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * The CRC-32 of the uncompressed data; an archive entry gives its stored value.
     */
    long getCrc() throws IOException {
        if (dataOutput == null && sourceFile == null && sourceEntry != null && sourceEntry.getCrc() != -1) {
            return sourceEntry.getCrc();
        }
        CRC32 crc = new CRC32();
        InputStream in = getInputStream();
        try {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) != -1) {
                crc.update(buffer, 0, n);
            }
        } finally {
            IOUtils.closeQuietly(in);
        }
        return crc.getValue();
    }

    @Override
    public String toString() {
        return name;
    }
}
