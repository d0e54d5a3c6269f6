/*
 * Creates uniquely named empty files, placing them in the application's cache directory from
 * AppContext when there is one.
 */
package app.core2;

import android.app.Application;

import java.io.File;
import java.io.IOException;

/**
 * Temporary files in the app's cache directory.
 */
public class TempFiles {

    /**
     * Creates a new empty file; prefix needs at least three characters. Falls back to the
     * system temp directory when the application is not available.
     */
    public static File createTempFile(String prefix, String suffix) throws IOException {
        Application app = AppContext.getApplication();
        File dir = app != null ? app.getCacheDir() : null;
        if (dir != null) {
            // The result of mkdirs is not checked; a directory that still does not exist makes
            // createTempFile throw IOException.
            dir.mkdirs();
        }
        // The name is the prefix, a random part, then the suffix, and a null suffix gives ".tmp".
        return File.createTempFile(prefix, suffix, dir);
    }
}
