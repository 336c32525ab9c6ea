/*
 * Checks the reminder alarms the game schedules and the notification an alarm posts. Tests read
 * the alarms back from Robolectric's AlarmManager shadow, fire one by sending its PendingIntent,
 * and look the notification up by id 1250. One test changes the JVM's default time zone and
 * restores it in a finally block.
 */
package com.fennoto.HiddenObjectChristmasTrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class RemindersTest extends GameTestBase {

    private List<ScheduledAlarm> alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Gives the hour in the JVM's default time zone, which the daily-reminder test changes.
     */
    private static int hourOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    // Job 10: schedule reminders
    @Test
    public void sendNotificationToUserSchedulesThreeAlarms() throws Exception {
        call("SendNotificationToUser 1");
        List<ScheduledAlarm> alarms = alarms();
        // There should be one single alarm and two daily ones. Each must target AlarmReceiver with
        // the package name as its action.
        assertEquals(3, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
            assertEquals(activity.getPackageName(), intent.getAction());
        }
        ScheduledAlarm once = alarms.get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, once.type);
        // 7200000 ms is two hours. Robolectric's clock does not move here, so the trigger time
        // equals now plus two hours exactly.
        assertEquals(SystemClock.elapsedRealtime() + 7200000, once.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(1).interval);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(2).interval);
    }

    @Test
    public void dailyRemindersStartTomorrowOnceTheirHourHasPassed() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            for (int hour : new int[] {10, 20}) {
                // A zone in which it is now that hour
                int utcHour = Instant.now().atZone(ZoneOffset.UTC).getHour();
                // Gives the offset that makes local time equal the hour. For hour 20 at 15 UTC,
                // floorMod(20 - 15 + 12, 24) - 12 = 5, so UTC+5. floorMod followed by -12 keeps
                // the offset between -12 and +11 hours.
                TimeZone.setDefault(new SimpleTimeZone((Math.floorMod(hour - utcHour + 12, 24) - 12) * 3600000, "test"));
                call("SendNotificationToUser 1");
                // Index 0 is the two-hour alarm; 1 and 2 are the daily ones.
                List<ScheduledAlarm> daily = alarms().subList(1, 3);
                for (ScheduledAlarm alarm : daily) {
                    long ahead = alarm.triggerAtTime - System.currentTimeMillis();
                    assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
                }
                // At 10:00, both 16:00 and 18:00 are still ahead today. At 20:00 both have passed,
                // so each must fall tomorrow, still within a day and at the same hours.
                assertEquals(List.of(16, 18), daily.stream().map(alarm -> hourOf(alarm.triggerAtTime)).sorted().collect(Collectors.toList()));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // Job 11: reminder notification
    @Test
    public void firedAlarmPostsAReminderThatOpensTheGame() throws Exception {
        call("SendNotificationToUser 1");
        // Sending the PendingIntent delivers the broadcast, and the idle lets AlarmReceiver run.
        alarms().get(0).operation.send();
        idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1250);
        assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(List.of(activity.getString(R.string.notification_message_1), activity.getString(R.string.notification_message_2),
                activity.getString(R.string.notification_message_3)).contains(text));
        assertEquals(R.drawable.notification_icon, notification.getSmallIcon().getResId());
        assertTrue(notification.getLargeIcon() != null);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerNativeActivity.class.getName(), opens.getComponent().getClassName());
        // Exactly these two flags: tapping the notification opens the game in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opens.getFlags());
    }

    @Test
    public void alarmWithAnotherActionPostsNothing() {
        // The action is not the package name, so the receiver must post nothing.
        new AlarmReceiver().onReceive(activity, new Intent(activity, AlarmReceiver.class).setAction("other"));
        assertNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1250));
    }

    // Job 12: clear reminders on start
    @Test
    public void startCancelsTheRemindersAndStartsChartboost() throws Exception {
        call("SendNotificationToUser 1");
        // Stop then restart runs onStart again, which must cancel every alarm. The count of 2
        // covers the first start and this one.
        game.pause().stop().restart();
        assertTrue(alarms().isEmpty());
        assertEquals(2, count("Chartboost", "onStart"));
    }
}
