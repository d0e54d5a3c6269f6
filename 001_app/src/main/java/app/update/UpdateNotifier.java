/*
 * Posts a notification that opens UpdateActivity for one clone package and carries both the
 * clone's and the original's package names. The notification id and the PendingIntent request code
 * both come from the package name's hash. A repeat call for the same package therefore replaces
 * the earlier notification and refreshes its extras.
 */
package app.update;

import app.cloner.icon.LogUtils;
import app.cloner.icon.NotificationUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.UpdateActivity;

public class UpdateNotifier {
    public final Context context;
    public final String packageName;

    public UpdateNotifier(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public void showUpdateNotification(String originalPackageName, String appName) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                Intent intent = new Intent(context, UpdateActivity.class);
                intent.putExtra("package_name", packageName);
                intent.putExtra("original_package_name", originalPackageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK together with MULTIPLE_TASK opens a separate task on each launch, and
                // EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                // Equal package names always give the same id, so one notification per package is
                // kept.
                int notificationId = packageName.hashCode();
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        context,
                        notificationId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = NotificationUtils.createNotificationBuilder(context, "app_updates")
                        .setContentTitle(appName)
                        .setContentText(context.getString(R.string.dup_0x7f1204eb))
                        .setContentIntent(pendingIntent)
                        .getNotification();

                nm.notify(notificationId, notification);
            }
        } catch (Exception e) {
            LogUtils.logWarning("f", e);
        }
    }
}
