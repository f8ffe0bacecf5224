/*
 * Robolectric tests of the daily reminder features: the list screen that adds, edits, switches on
 * and deletes alarms, AlarmScheduler with ReminderReceiver posting a notification for a stored
 * story, the notification permission flow, and the pitch and rate settings. Each check compares
 * three places that must agree: the adapter's list, the alarms stored in AppPreferences and the
 * alarms registered with the shadow AlarmManager. Helpers seed one stored alarm, fetch the time
 * picker once its fragment transaction has run, confirm it, and read the snackbar text.
 */
package com.galnonia.facts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;

import com.galnonia.facts.activities.*;
import com.galnonia.facts.models.AlarmModel;
import com.galnonia.facts.scheduling.ReminderReceiver;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.timepicker.MaterialTimePicker;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

import alarms.AlarmScheduler;
import app.fragments.SettingsFragment;
import db.DbHelper;
import utils.AppConfig;
import utils.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private Application app;
    /**
     * The shadow of the app's AlarmManager, used to read which alarms were registered and with
     * what interval.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The static ad flag is set before each test so every activity built here starts with the
        // same setting.
        AppConfig.showAds = false;
        // A snackbar left current by an earlier test's activity would hold this test's one queued.
        Object snackbars = ReflectionHelpers.callStaticMethod(Snackbar.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager", "getInstance");
        // With both slots empty, the first snackbar a test shows becomes current at once and its
        // text can be read.
        ReflectionHelpers.setField(snackbars, "currentSnackbar", null);
        ReflectionHelpers.setField(snackbars, "nextSnackbar", null);
    }

    /**
     * Saves one 08:00 alarm with the given on flag to preferences before building the activity,
     * which then lists it.
     */
    private NotificationListActivity open(boolean on) {
        AlarmModel m = new AlarmModel();
        m.setHour(8);
        m.setAlarmOn(on);
        m.setAlarmTime("08:00");
        m.setAlarmTimeAM_PM("08:00 AM");
        ArrayList<AlarmModel> list = new ArrayList<>();
        list.add(m);
        AppPreferences.getInstance(app).saveAlarms(list);
        return Robolectric.buildActivity(NotificationListActivity.class).setup().get();
    }

    private MaterialTimePicker picker(NotificationListActivity a) {
        // The picker is shown through a fragment transaction, so the looper is idled before
        // looking it up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialTimePicker) a.getSupportFragmentManager().findFragmentByTag("TIME_PICKER");
    }

    private void ok(MaterialTimePicker p) {
        p.getDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        // Past the one-second task 2, within the snackbar's short duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private String snack(NotificationListActivity a) {
        // Reads the text of the snackbar currently shown in the activity.
        return ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void addingReminderRoundsTimeSchedulesAndSavesIt() {
        NotificationListActivity a = open(true);
        assertEquals(1, a.recyclerView.getAdapter().getItemCount());
        long now = System.currentTimeMillis();
        a.findViewById(R.id.add_alarm).performClick();
        MaterialTimePicker p = picker(a);
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, p.getHour());
        at.set(Calendar.MINUTE, p.getMinute());
        // How far ahead the preset picker time is, wrapped into one day: at 23:50 with the picker
        // at 00:20, the raw difference is minus 23.5 hours, and adding a day before the modulo
        // gives 1,800,000 ms.
        long ahead = (at.getTimeInMillis() - now + 86_400_000L) % 86_400_000L;
        assertEquals(0, p.getMinute() % 30);
        // The preset time must be on a half hour, more than four minutes and at most 35 minutes
        // ahead of now.
        assertTrue(ahead > 240_000 && ahead <= 2_100_000);
        ok(p);
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        assertEquals(2, AppPreferences.getInstance(app).getAlarms().size());
        // Only one alarm is registered with AlarmManager, and it repeats once a day.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().interval);
        assertTrue(snack(a).startsWith("New notification set at "));
        assertFalse(a.isAddingAlarm);
    }

    @Test
    public void editSwitchAndDeleteKeepListAlarmsAndStoreInStep() {
        NotificationListActivity a = open(false);
        // Lets a second of looper time pass so the delayed snackbar about having no enabled alarms
        // is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(snack(a).startsWith("Kindly add/enable"));
        a.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.alarm_more_options).performClick();
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // Menu item 1 turns the alarm on; afterwards the count, the registered alarm and the
        // stored flag must all agree.
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(1));
        assertEquals(1, a.countEnabledAlarms());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(AppPreferences.getInstance(app).getAlarms().get(0).isAlarmOn());

        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the row opens the picker preset to the alarm's hour; confirming edits that alarm
        // instead of adding a second one.
        a.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        MaterialTimePicker p = picker(a);
        assertEquals(8, p.getHour());
        ok(p);
        assertEquals(1, a.alarmList.size());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(1, AppPreferences.getInstance(app).getAlarms().size());

        a.selectedAlarm = a.alarmList.get(0);
        // Item 2 of the popup deletes; selectedAlarm is set first because the activity's delete
        // path reads it.
        a.onAlarmOption(a.selectedAlarm, ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(2));
        assertEquals(0, a.alarmList.size());
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, AppPreferences.getInstance(app).getAlarms().size());
    }

    @Test
    public void firedAlarmPostsRandomLocalFactOpeningMainActivity() throws Exception {
        // Puts story 7 straight into the stories table so the receiver has a fact to post.
        new DbHelper(app).getWritableDatabase().execSQL("INSERT INTO stories (id, description) VALUES (7, 'Mars is red.')");
        long id = AlarmScheduler.scheduleAlarm(app, 7, 30);
        // Successive scheduleAlarm calls return ids that go up by one.
        assertEquals(id + 1, AlarmScheduler.scheduleAlarm(app, 9, 0));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The intent stored in the alarm's PendingIntent is what the receiver gets when the alarm
        // fires.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // With the daily switch off, the receiver must post nothing; the sleep and idle give any
        // background work the chance to show that it does not.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.daily_not_on_off_key), false).commit();
        new ReminderReceiver().onReceive(app, fired);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.daily_not_on_off_key), true).commit();
        new ReminderReceiver().onReceive(app, fired);
        // With the switch on, the notification is posted from other threads, so the test polls for
        // it.
        Pump.until(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Mars is red.", tap.getStringExtra("STORY_DESCRIPTION"));
        // The story id is passed as a string extra.
        assertEquals("7", tap.getStringExtra("STORY_ID"));
        // reset removes every alarm that scheduleAlarm registered.
        AlarmScheduler.reset(app);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void allowingNotificationsAsksPermissionThenTurnsDailyOn() {
        NotificationListActivity a = open(true);
        String perm = "android.permission.POST_NOTIFICATIONS";
        a.findViewById(R.id.allow_notification_permission).performClick();
        a.notificationDialog.findViewById(R.id.btn_allow).performClick();
        assertFalse(a.notificationDialog.isShowing());
        assertEquals(perm, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 222 with -1 (PERMISSION_DENIED) must show another dialog instead of turning
        // reminders on.
        a.onRequestPermissionsResult(222, new String[]{perm}, new int[]{-1});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(app).grantPermissions(perm);
        // After the shadow grants the permission, a result of 0 (PERMISSION_GRANTED) turns daily
        // reminders on and hides the permission row.
        a.onRequestPermissionsResult(222, new String[]{perm}, new int[]{0});
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.daily_not_on_off_key), false));
        assertEquals(View.GONE, a.permissionLayout.getVisibility());
    }

    @Test
    public void pitchAndRateShowTheirFactor() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment f = (SettingsFragment) s.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        SeekBarPreference pitch = f.pitchPreference;
        // Summaries show the stored value divided by 100: the default reads 1.0, 150 reads 1.5 and
        // 80 reads 0.8, while the raw integer is what gets stored.
        assertEquals("Pitch - 1.0", pitch.getSummary());
        pitch.callChangeListener(150);
        assertEquals(150, PreferenceManager.getDefaultSharedPreferences(app).getInt(app.getString(R.string.key_tts_pitch), 0));
        assertEquals("Pitch - 1.5", pitch.getSummary());
        f.ratePreference.callChangeListener(80);
        assertEquals("Rate - 0.8", f.ratePreference.getSummary());
    }
}
