/*
 * Schedules three reminder broadcasts to AlarmReceiver: a one-shot alarm two hours from now on the
 * elapsed-time clock, and daily inexact repeating alarms at 4 PM and 6 PM wall-clock time, all of
 * which wake the device. Each uses its own PendingIntent request code (0, 1 and 2) because the
 * intents are otherwise identical and would collapse into one.
 */
package com.fennoto.HiddenObjectChristmasTrees;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

public class AlarmService {

    private Context context;

    AlarmService(Context context) {
        this.context = context;
    }

    /**
     * Calling this again replaces the three alarms rather than adding more, because the same
     * PendingIntents are matched and AlarmManager replaces an alarm set with an equal
     * PendingIntent.
     */
    void startAlarm(int numOfStarts) {

        // After 2 hours start new alarm
        Intent intent = new Intent(context, AlarmReceiver.class);
        // This action is what AlarmReceiver checks before posting a notification.
        intent.setAction(context.getPackageName());
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 7200000 ms is 2 hours of elapsed time, counted even while the device sleeps.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 7200000, mAlarmSender);

        Intent intent1 = new Intent(context, AlarmReceiver.class);
        intent1.setAction(context.getPackageName());
        mAlarmSender = PendingIntent.getBroadcast(context, 1, intent1, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Triggers at 4:00 P.M.
        calendar.set(Calendar.HOUR_OF_DAY, 16);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // If that time has already passed today, start tomorrow; then repeat every day
        Calendar nowTime = Calendar.getInstance();
        // Only the hour is compared. Called at 17:10, hour 17 is at least 16, so the first alarm
        // is tomorrow at 16:00; at 15:59 it is today at 16:00.
        if (nowTime.get(Calendar.HOUR_OF_DAY) >= 16) {
            calendar.add(Calendar.DATE, 1);
        }

        // Inexact, so the system may shift each delivery to batch it with other alarms.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mAlarmSender);


        // Daily alarm at 6:00 P.M.
        Intent intent2 = new Intent(context, AlarmReceiver.class);
        intent2.setAction(context.getPackageName());
        mAlarmSender = PendingIntent.getBroadcast(context, 2, intent2, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(System.currentTimeMillis());

        // Triggers at 6:00 P.M.
        calendar2.set(Calendar.HOUR_OF_DAY, 18);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);

        // If that time has already passed today, start tomorrow; then repeat every day
        Calendar nowTime2 = Calendar.getInstance();
        // The same rule at hour 18: from 18:00 on, the first 6 PM alarm is tomorrow's.
        if (nowTime2.get(Calendar.HOUR_OF_DAY) >= 18) {
            calendar2.add(Calendar.DATE, 1);
        }

        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mAlarmSender);

    }

}
