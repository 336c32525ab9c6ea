/*
 * Posts a reminder notification with one of three randomly chosen messages when a broadcast
 * arrives whose action equals the app's package name, as the alarms from AlarmService do; tapping
 * the notification opens the game activity in a fresh task.
 */
package com.fennoto.HiddenObjectChristmasTrees;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    int randomNumber;
    private CharSequence notificationMessage;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Select random notification text
        randomNumber = randInt(0, 2);

        // randInt(0, 2) yields only 0, 1 or 2, and each value maps to one message string, so no
        // default case is reached.
        switch (randomNumber) {
            case 0:
                notificationMessage = context.getString(R.string.notification_message_1);
                break;
            case 1:
                notificationMessage = context.getString(R.string.notification_message_2);
                break;
            case 2:
                notificationMessage = context.getString(R.string.notification_message_3);
                break;
        }

        // Only broadcasts whose action is the package name, as AlarmService sets it, produce a
        // notification; the message is picked before this check either way.
        if (intent.getAction().equalsIgnoreCase(context.getPackageName())) {

            Intent resultIntent = new Intent(context, UnityPlayerNativeActivity.class);
            // NEW_TASK is required to start an activity from a receiver context, and CLEAR_TASK
            // makes the tap start the game in a fresh task.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(notificationMessage)
                    .setVibrate(new long[]{0, 1000, 0})
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(notificationMessage));

            builder.setContentIntent(resultPendingIntent);
            // A fixed id means a new reminder replaces one still showing instead of stacking.
            mNM.notify(1250, builder.build());
        }
    }

    /**
     * Returns a value from min to max inclusive: for (0, 2), nextInt(3) gives 0 to 2, and adding
     * min leaves it there.
     */
    public int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }
}
