/*
 * Opens a named resource as an input stream: a path that begins with "/assets/" is read from the
 * static AssetManager, which has to be assigned before any such call, and any other path goes
 * through the given class's own resource lookup.
 */
package com.ixletia.appcloner;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class ProtectedMainApplication$PackageNameReplacer$AssetStreamOpener {
    static AssetManager assetManager;

    public static InputStream openResourceStream(Class<?> cls, String str) {
        try {
            if (str.startsWith("/assets/")) {
                // substring(8) strips the eight-character "/assets/" prefix, so
                // "/assets/lib/a.txt" opens "lib/a.txt" relative to the asset root.
                return assetManager.open(str.substring(8));
            }
            return cls.getResourceAsStream(str);
        } catch (IOException e) {
            // The IOException leaves this method unwrapped and undeclared; the return never
            // completes because sneakyThrow always throws.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
