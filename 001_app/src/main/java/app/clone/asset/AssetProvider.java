/*
 * Abstract store for the files a clone carries, addressed by an Asset value; subclasses decide
 * where the bytes live. This base adds only an existence test built on getInputStream.
 */
package app.clone.asset;

import androidx.annotation.Nullable;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Where the files a clone carries (icon, splash image, hosts file, sounds ...) are kept while its
 * settings are edited. The cloning engine copies every asset found into the clone's APK under
 * Asset.getFileName().
 */
public abstract class AssetProvider {

    public enum Asset {
        ICON,
        NOTIFICATION_ICON,
        BANNER,
        SPLASH_IMAGE,
        FONT,
        HOSTS_FILE,
        START_SOUND,
        NOTIFICATION_SOUND,
        APP_DATA;

        /**
         * The entry name in the clone's APK, e.g. "assets/splash_image".
         */
        public String getFileName() {
            // Locale.US fixes the lowercase mapping; under a Turkish default locale ICON would
            // otherwise lose its dotted i and miss "assets/icon".
            return "assets/" + toString().toLowerCase(Locale.US);
        }
    }

    public abstract void deleteAsset(Asset assetType);

    /**
     * Null when the asset is not there.
     */
    @Nullable
    public abstract InputStream getInputStream(Asset assetType);

    public abstract OutputStream getOutputStream(Asset assetType);

    /**
     * Probes by opening the stream and closing it at once, so every call costs an open; errors on
     * close are ignored.
     */
    public boolean hasAsset(Asset assetType) {
        InputStream in = getInputStream(assetType);
        if (in == null) {
            return false;
        }
        IOUtils.closeQuietly(in);
        return true;
    }
}
