/*
 * Retries a task on the main looper until it runs without throwing or its tries are used up.
 * schedule posts one Runnable that reposts itself after each failure. onError can be overridden to
 * react when the last try fails.
 */
package app.core2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Runs a task on the main thread after a delay and retries it while it throws, for work that
 * needs something not ready yet (a fragment, a view). When every try has failed,
 * {@link #onError(Throwable)} gets the last error.
 */
public class DelayedCallback {

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param delay    ms before the first try
     * @param interval ms between tries
     * @param tries    how many tries in all
     */
    public void schedule(final Runnable task, final int delay, final int interval, final int tries) {
        handler.postDelayed(new Runnable() {
            // The count lives in the reposted Runnable, so it carries over from try to try. With
            // tries = 3, three failures leave 2, then 1, then 0, and onError gets the third error.
            int left = tries;

            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    left--;
                    // With tries of 1 or less, the first failure goes straight to onError.
                    if (left > 0) {
                        handler.postDelayed(this, interval);
                    } else {
                        onError(t);
                    }
                }
            }
        }, delay);
    }

    public void onError(Throwable t) {
        Log.w("DelayedCallback", t);
    }
}
