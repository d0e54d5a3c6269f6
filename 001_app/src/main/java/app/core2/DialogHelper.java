/*
 * Locks an activity's screen orientation while work belongs to it, counting holders per activity
 * in a shared static map. The constructor takes a hold and locks on the first one; release drops
 * the hold and restores the saved orientation on the last. All map access is synchronized on the
 * map. Weak keys let a destroyed activity be collected even if a helper was never released.
 */
package app.core2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps an activity in its current screen orientation while a progress dialog or task belongs to
 * it, so a rotation does not recreate the activity under the dialog. Made when the work starts;
 * release() when it ends. Several helpers may hold the same activity: the orientation it had
 * before the first one is restored when the last one is released.
 */
public class DialogHelper {
    /**
     * Per activity: { number of helpers holding it, orientation requested before the first }.
     */
    public static final Map<Activity, int[]> locks = new WeakHashMap<>();

    public final Activity activity;
    public boolean released;

    public static String logTag() {
        return "k4";
    }

    public DialogHelper(Activity activity) {
        this.activity = activity;
        try {
            synchronized (locks) {
                int[] lock = locks.get(activity);
                if (lock == null) {
                    // For example, two helpers on one activity store its current request once,
                    // count up to 2, and restore it only when the second release brings the count
                    // to 0.
                    lock = new int[] {0, activity.getRequestedOrientation()};
                    locks.put(activity, lock);
                    // LOCKED keeps whatever orientation the screen has now, rather than naming
                    // portrait or landscape.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                }
                lock[0]++;
            }
        } catch (Exception e) {
            Log.w(logTag(), e);
        }
    }

    /**
     * Only the first call counts; later calls do nothing.
     */
    public void release() {
        try {
            synchronized (locks) {
                // The flag makes a repeated release a no-op, so one helper cannot lower another
                // helper's count.
                if (released) {
                    return;
                }
                released = true;
                int[] lock = locks.get(activity);
                if (lock != null && --lock[0] <= 0) {
                    locks.remove(activity);
                    activity.setRequestedOrientation(lock[1]);
                }
            }
        } catch (Exception e) {
            Log.w(logTag(), e);
        }
    }
}
