/*
 * Holds the state shared by copy jobs (a label, a progress percentage and a primary and secondary
 * input stream) and closes output through closeQuietly, so errors while closing are swallowed.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public abstract class AbstractCopyTask {
    public String label;
    public int progressPercent;
    public InputStream input;
    public InputStream secondaryInput;

    public AbstractCopyTask(final InputStream input, final InputStream secondaryInput) {
        this.input = input;
        this.secondaryInput = secondaryInput;
    }

    public void closeStream(final OutputStream outputStream) throws IOException {
        IOUtils.closeQuietly(outputStream);
    }
}
