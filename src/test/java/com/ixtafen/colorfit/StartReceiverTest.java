/*
 * Fires BOOT_COMPLETED at the app and reads the next alarm from the shadow AlarmManager to learn
 * which reminder gets scheduled from the hours since the last open. boot sets the last open time
 * and returns that alarm; assertReminder checks that the alarm starts NotifyService with the day's
 * strings and, when an hour is given, fires at that clock time today. The single test runs its
 * cases in order because they share preferences: the day-five case resets the last open time and
 * sets the repeat flag that later boots depend on.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Boots with the last open that many hours ago and returns the alarm scheduled, or null. */
    private ShadowAlarmManager.ScheduledAlarm boot(long hoursAgo) {
        // A negative hoursAgo skips the write, so the first call boots with no last open time
        // stored yet and expects no alarm.
        if (hoursAgo >= 0) {
            // For example, 30 hours ago is now minus 30 × 3,600,000 ms, which is 108,000,000 ms.
            AppPreferences.setLastOpenTime(app, System.currentTimeMillis() - hoursAgo * AlarmManager.INTERVAL_HOUR);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper lets the broadcast reach its receiver before the alarm manager is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    /** The alarm starts NotifyService with the day's title and content at hour:minute today. */
    private void assertReminder(ShadowAlarmManager.ScheduledAlarm alarm, int title, int content, int hour, int minute) {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(NotifyService.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.getString(title), intent.getStringExtra("EXTRA_TITLE"));
        assertEquals(app.getString(content), intent.getStringExtra("EXTRA_CONTENT"));
        // A negative hour skips the clock check, for reminders timed relative to now rather than
        // at a fixed time of day.
        if (hour >= 0) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // The trigger must fall on today's date at exactly hour:minute with zero seconds.
            assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
            assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(minute, at.get(Calendar.MINUTE));
            assertEquals(0, at.get(Calendar.SECOND));
        }
    }

    @Test
    public void bootSchedulesTheReminderOfTheDaysSinceLastOpen() {
        assertNull(boot(-1));

        ShadowAlarmManager.ScheduledAlarm alarm = boot(30);
        assertReminder(alarm, R.string.day1_title, R.string.day1_content, -1, 0);
        // The day-one reminder is relative: a last open 30 hours ago gives a trigger six hours
        // from now, within a 5-second tolerance.
        assertEquals(System.currentTimeMillis() + 6 * AlarmManager.INTERVAL_HOUR, alarm.triggerAtTime, 5000);
        // 49 hours gives day two at 20:00, 97 hours gives day three at 18:30, and 168 hours gives
        // day five, also at 18:30.
        assertReminder(boot(2 * 24 + 1), R.string.day2_title, R.string.day2_content, 20, 0);
        assertReminder(boot(4 * 24 + 1), R.string.day3_title, R.string.day3_content, 18, 30);
        assertReminder(boot(7 * 24), R.string.day5_title, R.string.day5_content, 18, 30);

        // Day 5 restarted the count and set the repeat flag: the shorter reminders stay off until
        // the next open clears it.
        assertTrue(System.currentTimeMillis() - AppPreferences.getLastOpenTime(app) < 5000);
        // boot(30) moves the last open time 30 hours back again, yet no alarm is scheduled, so the
        // flag alone blocks the day-one reminder.
        assertNull(boot(30));
        // Clearing the flag directly brings back the day-one reminder for the same 30 hours.
        AppPreferences.setFiveDayRepeat(app, false);
        assertReminder(boot(30), R.string.day1_title, R.string.day1_content, -1, 0);
    }
}
