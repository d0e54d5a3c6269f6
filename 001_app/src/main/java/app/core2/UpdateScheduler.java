/*
 * Decides whether an automatic check is due from a timestamp kept in a private preferences file,
 * recording the current time whenever a check is granted. Being synchronized, two callers in one
 * process cannot both be told a check is due.
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Spaces out the automatic checks done on resume: a check is due once a day.
 */
public class UpdateScheduler {

    /**
     * One day in milliseconds: 86,400,000.
     */
    public static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;

    /**
     * True when a day has passed since the last time a check was due; the time is then recorded.
     * The first call only records the time, since the first resume checks anyway.
     */
    public static synchronized boolean isCheckDue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("update_scheduler", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = prefs.getLong("last_check", 0);
        // A stored time ahead of now, as after the clock is set back, is reset to now, so the wait
        // restarts instead of lasting until the clock catches up.
        if (last == 0 || now < last) {
            prefs.edit().putLong("last_check", now).apply();
            return false;
        }
        // With last at 1,000, now at 86,400,999 gives false, and now at 86,401,000 gives true and
        // records 86,401,000.
        if (now - last >= CHECK_INTERVAL) {
            prefs.edit().putLong("last_check", now).apply();
            return true;
        }
        return false;
    }
}
