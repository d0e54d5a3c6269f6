/*
 * Stand-in for an outside protection library (not served). Its check is real and can fail: it
 * passes only when the app runs as itself, that is, under the package it was built as, and that
 * package's information can be read from the PackageManager. Callers exit when it fails.
 */
package np;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class IntegrityChecker {
    /** The package this app was built as: the package of its generated resource class. */
    private static final String BUILT_PACKAGE = com.ixletia.appcloner.R.class.getPackage().getName();

    private IntegrityChecker() {
    }

    public static boolean verify(Activity activity) {
        try {
            if (!BUILT_PACKAGE.equals(activity.getPackageName())) {
                return false;
            }
            return activity.getPackageManager().getPackageInfo(BUILT_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
