/*
 * Applies fixed-length byte substitutions to a byte array in place, so patching never shifts
 * surrounding data. Each from/to pair must have equal lengths, which addPattern and the
 * pair-taking constructors enforce with IllegalArgumentException. replaceLimited walks every pair,
 * finds matches with indexOfBytes and overwrites them; replaceAll is the same with no count limit.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.HexDump;

public class BytePatcher {
    /**
     * Keys are arrays, which hash by identity, so adding the same bytes twice makes two entries,
     * and HashMap iteration order decides which pattern runs first.
     */
    public Map<byte[], byte[]> replacements;

    public BytePatcher() {
        replacements = new HashMap<>();
    }

    public BytePatcher(final String from, final String to, final Charset... charsets) {
        replacements = new HashMap<>();
        this.addPattern(from, to, charsets);
    }

    public BytePatcher(final Map<byte[], byte[]> replacements) {
        this.replacements = new HashMap<>();
        for (byte[] b : replacements.keySet()) {
            final byte[] value = replacements.get(b);
            if (b.length == value.length) {
                continue;
            }
            throw new IllegalArgumentException("Different from/to lengths");
        }
        // After validation the caller's map itself is kept, so later changes to it affect this
        // patcher.
        this.replacements = replacements;
    }

    public BytePatcher(final byte[] from, final byte[] to) {
        this.replacements = new HashMap<>();
        if (from.length == to.length) {
            this.replacements.put(from, to);
            return;
        }
        throw new IllegalArgumentException("Different from/to lengths");
    }

    /**
     * Naive scan: e.g. for 10 data bytes and a 3-byte pattern the last start tried is 7, and -1
     * means no match. An empty pattern returns 0 whatever start is.
     */
    public static int indexOfBytes(final byte[] data, final byte[] pattern, int start) {
        if (pattern.length == 0) {
            return 0;
        }
        search:
        while (start < data.length - pattern.length + 1) {
            for (int i = 0; i < pattern.length; ++i) {
                if (data[start + i] != pattern[i]) {
                    int next = start + 1;
                    start = next;
                    continue search;
                }
            }
            return start;
        }
        return -1;
    }

    public void addPattern(String expr, String repl, Charset... charsets) {
        // Each charset adds its own pair; if one charset yields unequal lengths, pairs from
        // earlier charsets stay added.
        for (Charset charset : charsets) {
            final byte[] bytes = expr.getBytes(charset);
            final byte[] bytes2 = repl.getBytes(charset);
            if (bytes.length == bytes2.length) {
                replacements.put(bytes, bytes2);
            } else {
                throw new IllegalArgumentException("Different from/to lengths");
            }
        }
    }

    public boolean replaceAll(final byte[] data) {
        return this.replaceLimited(data, Integer.MAX_VALUE);
    }

    public boolean replaceLimited(final byte[] data, final int maxCount) {
        boolean replaced = false;
        for (final byte[] from : replacements.keySet()) {
            final byte[] to = replacements.get(from);
            int count = 0;
            int offset = 0;
            // maxCount caps each pattern separately; the search resumes after the written bytes,
            // so a pattern does not rematch its own output, though later patterns do see it.
            while (count < maxCount) {
                offset = indexOfBytes(data, from, offset);
                if (offset == -1) {
                    break;
                }
                System.arraycopy(to, 0, data, offset, to.length);
                offset += to.length;
                replaced = true;
                ++count;
            }
        }
        return replaced;
    }

    @Override
    public String toString() {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        for (final byte[] from : replacements.keySet()) {
            final byte[] to = replacements.get(from);
            try {
                HexDump.dump(from, 0L, byteArrayOutputStream, 0);
                // "-->" separates each from-dump from its to-dump and "---" ends the pair; an
                // IOException skips the rest of that pair.
                byteArrayOutputStream.write("-->\n".getBytes());
                HexDump.dump(to, 0L, byteArrayOutputStream, 0);
                byteArrayOutputStream.write("---\n".getBytes());
            } catch (IOException ex) {
            }
        }
        return "\n" + new String(byteArrayOutputStream.toByteArray()).trim();
    }
}
