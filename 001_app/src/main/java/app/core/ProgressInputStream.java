/*
 * Counts the bytes read from a wrapped stream and reports progress to the replacer's patcher about
 * once every 100000 bytes.
 */
package app.core;

import com.ixletia.appcloner.PackageNameReplacer;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.input.CountingInputStream;

public class ProgressInputStream
extends CountingInputStream {

    public final PackageNameReplacer replacer;
    public int lastReportedBytes;

    public ProgressInputStream(PackageNameReplacer replacer, InputStream in) {
        super(in);
        this.replacer = replacer;
    }

    @Override
    public synchronized void afterRead(int n) throws IOException {
        super.afterRead(n);
        int count = getCount();
        // Rounds down to a multiple of 100000, so reading 250000 bytes gives 200000; a report
        // fires only when a new multiple is reached.
        int currBytes = (count / 100000) * 100000;
        if (currBytes != lastReportedBytes) {
            replacer.patcher.onProgress(replacer.bytesWritten + count, replacer.bundleCounter);
            lastReportedBytes = currBytes;
        }
    }

}
