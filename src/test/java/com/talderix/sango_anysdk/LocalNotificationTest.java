/*
 * Checks that LocalNotification schedules RTC_WAKEUP alarms measured from the current time:
 * one-shot for interval 0, repeating otherwise. Firing an alarm must post an auto-cancelling
 * notification under the given id that opens the sango activity. Cancelling by id must remove that
 * alarm.
 */
package com.talderix.sango_anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    @Test
    public void scheduledAlarmsPostTheNotificationAndCancelRemovesThem() throws Exception {
        sango activity = Robolectric.buildActivity(sango.class).setup().get();
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // Trigger times are compared as this time plus the delay, for example now + 60000 for the
        // first alarm.
        long now = ShadowSystem.currentTimeMillis();

        LocalNotification.scheduleNotification("Troops are ready", 60000, 0, 7);
        // getNextScheduledAlarm removes the alarm it returns, so only the repeating one is left
        // for peek and then for cancel.
        ScheduledAlarm once = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, once.getType());
        assertEquals(now + 60000, once.getTriggerAtMs());
        assertEquals(0, once.getIntervalMs());

        LocalNotification.scheduleNotification("Daily reward", 1000, 3600000, 8);
        ScheduledAlarm repeating = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, repeating.getType());
        assertEquals(now + 1000, repeating.getTriggerAtMs());
        assertEquals(3600000, repeating.getIntervalMs());

        // Sending the saved PendingIntent and idling the looper runs the code that posts
        // notification 7.
        once.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        assertNotNull(notification);
        assertEquals("sango", shadowOf(notification).getContentTitle());
        assertEquals("Troops are ready", shadowOf(notification).getContentText());
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(sango.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        LocalNotification.cancelNotification(8);
        // After alarm 8 is cancelled, no alarm is left, because the one-shot was already taken off
        // the list above.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
