/*
 * Shows toasts from any thread and turns an error into toast text. showToast and showToastRes post
 * their work to mainHandler, so toasts appear on the main thread in the order they were requested.
 * The error variants build the text first with appendThrowable and then go through showToast. When
 * AppContext has no application, the toast is dropped without notice.
 */
package app.core2;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Toasts that may be requested from any thread: each is posted to the main looper and shown with
 * the application context (see {@link AppContext#getApplication()}).
 */
public class AppUtils {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final CharSequence text, final int duration) {
        // The application is looked up when the message runs, not when it is posted. Any exception
        // from making or showing the toast is logged, so it never reaches the main looper.
        mainHandler.post(() -> {
            try {
                Application app = AppContext.getApplication();
                if (app != null) {
                    Toast.makeText(app, text, duration).show();
                }
            } catch (Exception e) {
                Log.w("AppUtils", e);
            }
        });
    }

    public static void showToastRes(final int textRes) {
        mainHandler.post(() -> {
            try {
                Application app = AppContext.getApplication();
                if (app != null) {
                    Toast.makeText(app, textRes, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.w("AppUtils", e);
            }
        });
    }

    /**
     * Shows the message followed by the error, for long.
     */
    public static void showToastError(String message, Throwable error) {
        showToast(appendThrowable(message, error, false), Toast.LENGTH_LONG);
    }

    public static void showToastResError(int textRes, Throwable error) {
        // The string is resolved on the calling thread, before anything is posted; with no
        // application nothing is posted at all.
        Application app = AppContext.getApplication();
        if (app != null) {
            showToastError(app.getString(textRes), error);
        }
    }

    /**
     * Appends the error to the text on a new paragraph: its message (or class name when it has
     * none), or with stackTrace the whole stack trace.
     */
    public static CharSequence appendThrowable(CharSequence text, Throwable error, boolean stackTrace) {
        if (error == null) {
            return text;
        }
        String details;
        if (stackTrace) {
            details = Log.getStackTraceString(error);
        } else {
            details = error.getMessage();
            if (TextUtils.isEmpty(details)) {
                details = error.getClass().getSimpleName();
            }
        }
        if (TextUtils.isEmpty(text)) {
            return details;
        }
        // For example, "Save failed" and an IOException whose message is "disk full" give the two
        // texts separated by a blank line. concat keeps any spans the text carries.
        return TextUtils.concat(text, "\n\n", details);
    }
}
