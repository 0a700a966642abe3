/*
 * Turns each alarm broadcast from LocalNotification into a status-bar notification titled with
 * app_name and showing the "message" extra; tapping it brings the sango activity forward. Posting
 * under the incoming notification_id means a later alarm with the same id replaces the shown
 * notification instead of adding another.
 */
package com.talderix.sango_anysdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class LocalNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        // Falls back to id 0 when the extra is absent.
        int notificationId = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");

        Intent mainIntent = new Intent(context, sango.class);
        // REORDER_TO_FRONT brings an existing sango instance in the task forward instead of
        // stacking a new one on top.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share this one content
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(message);
        builder.setSmallIcon(R.drawable.icon);
        builder.setLargeIcon(bm);
        builder.setTicker(message);
        // Auto-cancel removes the notification once tapped, and DEFAULT_ALL turns on the default
        // sound, vibration and lights.
        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setContentIntent(contentIntent);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, builder.build());
	}
}
