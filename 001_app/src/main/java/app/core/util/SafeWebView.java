/*
 * WebView subclass whose constructor swaps in an adjusted context before the base view is built.
 */
package app.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

/**
 * A WebView that can be created from an AppCompat context on Android 5.0-5.1 (API 21-22), where
 * the plain WebView fails to find its resources under the app's overridden configuration: there
 * it is built from a context with a default configuration instead.
 */
public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        super(getFixedContext(context));
    }

    public static Context getFixedContext(Context context) {
        // Only API 21 and 22 pass this check; every other level gets the caller's context
        // unchanged.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
