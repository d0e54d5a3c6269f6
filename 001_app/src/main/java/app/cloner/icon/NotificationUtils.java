/*
 * Builds notifications and registers their channels in a form that works across API levels.
 * createNotificationBuilder returns a builder preset with sound, vibration, the app's small icon
 * and, on Lollipop and later, the primary color. On Oreo and later the builder is tied to a
 * channel id, and that channel must already exist, such as the ones created by
 * createNotificationChannels.
 */
package app.cloner.icon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ixletia.appcloner.R;

public class NotificationUtils {
	public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
		final Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new Notification.Builder(context, channelId);
		} else {
			// noinspection deprecation
			builder = new Notification.Builder(context);
		}

		builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		builder.setSmallIcon(R.drawable.ic_notification);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//noinspection deprecation
			builder.setColor(context.getResources().getColor(R.color.colorPrimary));
		}
		return builder;
	}



	public static void createNotificationChannels(Context context) {
		LogUtils.logInfo("l0", "createNotificationChannels; ");

		// NotificationChannel is only available on API 26+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			if (notificationManager != null) {
				// app updates channel
				String channelName = context.getString(R.string.dup_0x7f1205b7);
				// Creating a channel whose id already exists does not reset the importance the
				// user chose, so this can run at every start.
				NotificationChannel channel = new NotificationChannel("app_updates", channelName, NotificationManager.IMPORTANCE_DEFAULT);
				//noinspection ConstantConditions
				notificationManager.createNotificationChannel(channel);

				// app installations channel
				channelName = context.getString(R.string.dup_0x7f1202ad);
				channel = new NotificationChannel("app_installations", channelName, NotificationManager.IMPORTANCE_DEFAULT);
				//noinspection ConstantConditions
				notificationManager.createNotificationChannel(channel);

				// cloning channel
				channelName = context.getString(R.string.dup_0x7f120536);
				// The cloning channel uses low importance, so its notifications appear without
				// sound.
				channel = new NotificationChannel("cloning", channelName, NotificationManager.IMPORTANCE_LOW);
				//noinspection ConstantConditions
				notificationManager.createNotificationChannel(channel);
			}
		}
	}
}
