/*
 * Thin wrappers over android.util.Log that write only when enabled is true. The flag is computed
 * once, at class initialization, from BillingHelper.checkTestDevice(). When it is false, each
 * method returns 0 without logging.
 */
package app.cloner.icon;

import android.util.Log;

import app.core2.BillingHelper;

public class LogUtils {
	public static final boolean enabled = BillingHelper.checkTestDevice();

	public static int logError(String tag, String msg) {
		if (!enabled) return 0;
		return Log.e(tag, msg);
	}

	public static int logWarning(String tag, Throwable throwable) {
		if (!enabled) return 0;
		return Log.w(tag, throwable);
	}

	public static int logInfo(String tag, String msg) {
		if (!enabled) return 0;
		return Log.i(tag, msg);
	}

	public static int logWarnMessage(String tag, String msg) {
		if (!enabled) return 0;
		return Log.w(tag, msg);
	}
}
