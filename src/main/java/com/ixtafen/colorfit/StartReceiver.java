package com.ixtafen.colorfit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.util.AppPreferences;
import com.ixtafen.common.util.IxtafenLog;

import java.util.Calendar;

/**
 * On each broadcast, schedules one re-engagement notification whose text and time depend on how
 * many days have passed since the last open.
 */
public class StartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long lastOpen = AppPreferences.getLastOpenTime(context);
        // A negative value means the app has never been opened, so nothing is scheduled.
        if (lastOpen < 0) return;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Whole days, rounded down: 4.9 days gives 4.
        int days = (int) ((System.currentTimeMillis() - lastOpen) / AlarmManager.INTERVAL_DAY);
        long triggerAt;
        int title, content;
        Calendar calendar = Calendar.getInstance();
        if (days >= 5) {
            title = R.string.day5_title;
            content = R.string.day5_content;
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            // If 18:30 has already passed today, this time lies in the past and the alarm fires
            // right away.
            triggerAt = calendar.getTimeInMillis();
            // Resetting the last-open time restarts the count, so the day-5 reminder repeats about
            // every five days; the repeat flag (cleared on each open) keeps the shorter ones off.
            AppPreferences.setLastOpenTime(context, System.currentTimeMillis());
            AppPreferences.setFiveDayRepeat(context, true);
        } else {
            // Once the day-5 reminder has set the repeat flag, the shorter reminders are skipped.
            if (AppPreferences.isFiveDayRepeat(context)) return;
            if (days >= 3) {
                title = R.string.day3_title;
                content = R.string.day3_content;
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                calendar.set(Calendar.MINUTE, 30);
                calendar.set(Calendar.SECOND, 0);
                triggerAt = calendar.getTimeInMillis();
            } else if (days >= 2) {
                title = R.string.day2_title;
                content = R.string.day2_content;
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                triggerAt = calendar.getTimeInMillis();
            } else {
                title = R.string.day1_title;
                content = R.string.day1_content;
                // Under two days, the alarm fires six hours from now rather than at a fixed hour.
                triggerAt = System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR * 6;
            }
        }
        IxtafenLog.info("broadcast trigger after:"
                + ((triggerAt  -  System.currentTimeMillis()) / 1000) + "s");

        // Request code 0 with the same intent reuses the PendingIntent, so each call replaces the
        // earlier alarm and, with FLAG_UPDATE_CURRENT, its title and content.
        PendingIntent pending = PendingIntent.getService(context, 0, NotifyService.createIntent(context,
                context.getString(title), context.getString(content)), PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pending);
    }
}
