// Stand-in for kellinwood.zipio.ZipInput (the zipio library, which no Maven repository serves).
// Own code with only the members this project calls: opens a zip archive and lists its entries.
package kellinwood.zipio;

import java.io.Closeable;
import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipInput implements Closeable {

    private final ZipFile zipFile;
    private final Map<String, ZioEntry> entries = new LinkedHashMap<>();

    public ZipInput(String inputFilename) throws IOException {
        zipFile = new ZipFile(inputFilename);
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry zipEntry = zipEntries.nextElement();
            entries.put(zipEntry.getName(), new ZioEntry(zipFile, zipEntry));
        }
    }

    public static ZipInput read(String inputFilename) throws IOException {
        return new ZipInput(inputFilename);
    }

    /**
     * Entries by name, in the archive's order. Their data stay readable until close().
     */
    public Map<String, ZioEntry> getEntries() {
        return entries;
    }

    public ZioEntry getEntry(String name) {
        return entries.get(name);
    }

    @Override
    public void close() throws IOException {
        zipFile.close();
    }
}
