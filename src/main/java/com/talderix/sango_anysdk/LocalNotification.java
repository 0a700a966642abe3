/*
 * Schedules and cancels alarms that later broadcast to LocalNotificationReceiver. Each
 * notification is keyed by an int id used as the PendingIntent request code, so scheduling again
 * with the same id replaces the earlier alarm and its message. Every method dereferences
 * sango.sActivity, so it must already be set by sango.onCreate.
 */
package com.talderix.sango_anysdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class LocalNotification {
    public static void cancelAllNotification() {
        cancelNotification(0);
    }

    public static void cancelNotification(int id) {
        // Cancelling matches PendingIntents by their intent and request code but not by extras, so
        // the null message here still finds the alarm that was scheduled with the same id.
        final PendingIntent pendingIntent = getPendingIntent(null, id);
        final AlarmManager alarmManager = (AlarmManager) sango.sActivity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    private static PendingIntent getPendingIntent(String message, int id) {
        Intent intent = new Intent(sango.sActivity.getApplicationContext(), LocalNotificationReceiver.class);

        intent.putExtra("notification_id", id);
        intent.putExtra("message", message);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per id and overwrites its extras with the
        // newest message.
        return PendingIntent.getBroadcast(sango.sActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void scheduleNotification(String message, int delayInMillis, int repeatIntervalInMillis, int id) {
        // every localNotification has his own id
        PendingIntent broadcast = getPendingIntent(message, id);

        final AlarmManager alarmManager = (AlarmManager) sango.sActivity.getSystemService(Context.ALARM_SERVICE);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Trigger time is now plus the delay, so 60000 fires one minute from now; an int delay
        // tops out near 24.8 days.
        cal.add(Calendar.MILLISECOND, delayInMillis);

        // Zero means one shot; any other value repeats every that many milliseconds after the
        // first trigger. RTC_WAKEUP wakes the device for each one.
        if (repeatIntervalInMillis != 0)
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), repeatIntervalInMillis, broadcast);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
    }
}
