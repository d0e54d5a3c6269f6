/*
 * Keeps option code independent of any one screen: any host that can name a package and supply its
 * bitmap can show options.
 */
package app.clone.settings.base;

import android.graphics.Bitmap;

/**
 * What an option is shown in: it names the package being cloned and gives its icon.
 */
public interface SettingsHost {

    String getPackageName();

    Bitmap getBitmap();
}
