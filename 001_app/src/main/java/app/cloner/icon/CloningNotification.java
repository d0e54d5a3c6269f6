/*
 * Mirrors an activity's cloning status in a system notification while that activity is in the
 * background. The object registers as lifecycle callbacks and as a receiver for a per-instance
 * action. It sets visible when the watched activity pauses and clears it on resume. Every change
 * to text, progress, ongoing or visibility calls updateNotification, which posts or cancels one
 * notification keyed by this object's identity hash. Tapping the notification broadcasts the
 * action, and onReceive brings the activity back to the front.
 */
package app.cloner.icon;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core2.AppContext;

import org.apache.commons.lang3.ObjectUtils;

public class CloningNotification extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    public static final String tag = CloningNotification.class.getSimpleName();
    /**
     * Static, so one flag is shared by every instance. While any instance is registered,
     * registerLifecycleListener on another does nothing, and unregistering one clears the flag for
     * all.
     */
    public static boolean registered;

    public final Activity activity;
    /**
     * The timestamp suffix gives instances created in different milliseconds different actions, so
     * a tap reaches the receiver of the instance that built the notification.
     */
    public final String action = "com.ixletia.appcloner.action.CLONING_NOTIFICATION_" + System.currentTimeMillis();

    public Application application;

    public CharSequence text;
    public CharSequence title;
    /**
     * A percentage from 0 to 100 for a determinate bar; null means an indeterminate bar.
     */
    public Integer progress;
    public boolean ongoing;
    /**
     * True only while the watched activity is paused; the notification is posted only in that
     * state.
     */
    public boolean visible;

    public CloningNotification(Activity activity) {
        this.activity = activity;
        this.application = AppContext.getApplication();
    }

    /**
     * Each setter compares before storing, and ObjectUtils.equals treats two nulls as equal, so
     * repeating a value does not rebuild the notification.
     */
    public void setText(CharSequence text) {
        if (!ObjectUtils.equals(this.text, text)) {
            this.text = text;
            updateNotification();
        }
    }

    public void setProgress(Integer progress) {
        if (!ObjectUtils.equals(this.progress, progress)) {
            this.progress = progress;
            updateNotification();
        }
    }

    public void setOngoing(boolean ongoing) {
        if (!(this.ongoing == ongoing)) {
            this.ongoing = ongoing;
            updateNotification();
        }
    }

    public void registerLifecycleListener() {
        if (!registered) {
            LogUtils.logInfo(tag, "registerActivityLifecycleListener; ");
            if (this.application != null) {
                try {
                    this.application.registerActivityLifecycleCallbacks(this);
                    this.application.registerReceiver(this, new IntentFilter(action));
                } catch (Exception e) {
                    LogUtils.logWarning(tag, e);
                }
            }
            // The flag is set even when application is null or registration throws, so a later
            // call on any instance will not retry.
            registered = true;
        }
    }

    public void unregisterLifecycleListener() {
        if (registered) {
            LogUtils.logInfo(tag, "unregisterActivityLifecycleListener; ");
            if (this.application != null) {
                try {
                    this.application.unregisterActivityLifecycleCallbacks(this);
                    // visible is cleared and the notification cancelled before the receiver is
                    // removed, so no notification is left pointing at a receiver that is gone.
                    visible = false;
                    updateNotification();
                    this.application.unregisterReceiver(this);
                    this.application = null;
                } catch (Exception e) {
                    LogUtils.logWarning(tag, e);
                }
            }
            registered = false;
        }
    }

    /**
     * Reads all the state fields each time and either posts or cancels. If the notification
     * manager is unavailable, nothing happens.
     */
    public final void updateNotification() {
        try {
            final NotificationManager notificationManager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                if (this.visible) {
                    final Notification.Builder builder = NotificationUtils
                            .createNotificationBuilder(this.activity, "cloning")
                            .setContentTitle(title)
                            .setWhen(0)
                            .setContentIntent(PendingIntent.getBroadcast(this.activity, 0, new Intent(this.action), 0))
                            .setOngoing(this.ongoing);

                    if (!TextUtils.isEmpty(text)) {
                        builder.setContentText(text);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            builder.setStyle(
                                    new Notification.BigTextStyle()
                                            .bigText(text));
                        }
                    }

                    // For example, ongoing with progress 40 shows a bar at 40 of 100, and ongoing
                    // with null progress shows an indeterminate bar; without ongoing, no bar is
                    // shown. Ongoing updates also clear sound, defaults, lights and vibration so
                    // that frequent progress posts stay silent.
                    if (this.ongoing) {
                        if (progress != null) {
                            builder.setProgress(100, progress, false);
                        } else {
                            builder.setProgress(0, 0, true);
                        }
                        builder.setSound(null)
                                .setDefaults(0)
                                .setLights(0, 0, 0)
                                .setVibrate(null);
                    }

                    // The identity hash gives each instance a stable id, so updates replace the
                    // same notification and cancel removes it.
                    notificationManager.notify(System.identityHashCode(this), builder.getNotification());
                } else {
                    notificationManager.cancel(System.identityHashCode(this));
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(tag, e);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Only the watched activity counts; when the app's other activities pause, the
        // notification is left unchanged.
        if (activity == this.activity) {
            this.visible = true;
            updateNotification();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (activity == this.activity) {
            this.visible = false;
            updateNotification();
        }
    }

    @Override
    public void onReceive(android.content.Context context, Intent intent) {
        try {
            // REORDER_TO_FRONT moves an existing instance of this activity in the task to the
            // front rather than stacking a second copy.
            final Intent newIntent = new Intent(activity, activity.getClass());
            newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(newIntent);
        } catch (Exception e) {
            LogUtils.logWarning(tag, e);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }
}
