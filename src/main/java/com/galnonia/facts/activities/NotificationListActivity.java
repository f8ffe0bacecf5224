/*
 * Lists the saved daily reminders (AlarmModel) from AppPreferences and keeps three things in step:
 * the in-memory alarmList, the saved copy and the alarms set through AlarmScheduler. Every change
 * edits alarmList, cancels or schedules by hour and minute, then saves the whole list. Taps come
 * back through helper listeners chosen by a kind number (NotificationDialogListener,
 * CallbackDispatcher, DialogOptionListener, AlarmSaveListener), and editAlarm, removeEditingAlarm
 * and showAlarmMoreOptions act on selectedAlarm and do nothing while it is null. Notification
 * permission is checked on create and on every resume to show or hide a bar, and a grant from the
 * system dialog or from app settings switches the daily-notification preference on.
 */
package com.galnonia.facts.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.R;
import com.galnonia.facts.models.AlarmModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import adapters.AlarmAdapter;
import ads.AdManager;
import alarms.AlarmScheduler;
import app.callbacks.AlarmSaveListener;
import app.callbacks.DialogOptionListener;
import app.callbacks.NotificationDialogListener;
import app.callbacks.NotificationListTask;
import app.callbacks.OpenSettingsDialogListener;
import app.dispatch.CallbackDispatcher;
import androidx.preference.PreferenceManager;
import utils.AppConfig;
import utils.AppPreferences;
import utils.AppUtils;

/**
 * The saved daily reminders (AppPreferences alarms): add one with the time picker, tap a row to
 * change its time, or use its more-options view to switch it off or on or delete it. Without the
 * notification permission a bar offers to ask for it.
 */
public class NotificationListActivity extends AppCompatActivity {
    /**
     * A permission result is handled only when its request code equals this; results with any
     * other code are ignored.
     */
    public static final int NOTIFICATION_REQUEST_CODE = 222;
    /**
     * Base of the troubleshooting page; openTroubleshooting appends the lower-cased device maker
     * name.
     */
    public static final String TROUBLESHOOTING_URL = "https://dontkillmyapp.com/";

    public NotificationListActivity thisActivity;
    public LinearLayout rootLayout;
    public MaterialToolbar toolbar;
    public RecyclerView recyclerView;
    public AlarmAdapter alarmAdapter;
    /**
     * Starts empty so the adapter never gets null when nothing is saved; onCreate replaces it with
     * the saved list when there is one.
     */
    public ArrayList<AlarmModel> alarmList = new ArrayList<>();
    /**
     * The reminder that editAlarm, removeEditingAlarm and showAlarmMoreOptions act on.
     */
    public AlarmModel selectedAlarm;
    public AppPreferences dataManager;
    public FirebaseAnalytics analytics;
    public final String screenName = getClass().getSimpleName();
    public Dialog loadingDialog;
    public Dialog notificationDialog;
    public FrameLayout adContainer;
    public AdManager adHelper;
    public LinearLayout permissionLayout;
    /**
     * Built in onCreate on every device as an explicit component of the maker's security app.
     */
    public Intent autoStartIntent;
    public boolean isXiaomiDevice;
    /**
     * True only on the checked maker's devices while the KEY_AUTO_START_GIVEN preference is false.
     */
    public boolean showAutoStart;
    /**
     * True while a time picker is open; showTimePicker refuses to open another until it is
     * cleared.
     */
    public boolean isAddingAlarm;
    /**
     * Checked and cleared on the next onResume.
     */
    public boolean openedSettings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        try {
            thisActivity = this;
            rootLayout = findViewById(R.id.notification_root);
            loadingDialog = AppUtils.createLoadingDialog(this);
            // Shown at the start of setup and hidden here only if setup throws, or in onDestroy.
            loadingDialog.show();
            analytics = FirebaseAnalytics.getInstance(this);
            dataManager = AppPreferences.getInstance(getApplicationContext());

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());

            // The maker name is compared without regard to case.
            isXiaomiDevice = "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
            showAutoStart = isXiaomiDevice && !dataManager.getBoolean("KEY_AUTO_START_GIVEN");
            autoStartIntent = new Intent();
            autoStartIntent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));

            adContainer = findViewById(R.id.adContainer);
            if (AppConfig.showAds) {
                adHelper = new AdManager(this);
                adContainer.post(new NotificationListTask(this, 0));
            }

            permissionLayout = findViewById(R.id.no_notification_permission_layout);
            // The kind numbers -1, 5 and 4 tell NotificationDialogListener which of the three
            // buttons was tapped.
            findViewById(R.id.allow_notification_permission).setOnClickListener(new NotificationDialogListener(this, -1));
            findViewById(R.id.reminder_guide).setOnClickListener(new NotificationDialogListener(this, 5));
            findViewById(R.id.add_alarm).setOnClickListener(new NotificationDialogListener(this, 4));

            ArrayList<AlarmModel> saved = dataManager.getAlarms();
            // A null result keeps the empty list, so the adapter and the loops below never see
            // null.
            if (saved != null) {
                alarmList = saved;
            }
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            alarmAdapter = new AlarmAdapter(this, alarmList);
            // Row clicks go through CallbackDispatcher with kind 20.
            alarmAdapter.clickListener = new CallbackDispatcher(20, this);
            recyclerView.setAdapter(alarmAdapter);

            // Sets the bar once here as well as on every resume.
            updatePermissionLayout();
            // Shown on each create while the KEY_XIAOMI_ALERT preference is false.
            if (isXiaomiDevice && !dataManager.getBoolean("KEY_XIAOMI_ALERT")) {
                showXiaomiAlert();
            }
            // The task with kind 1 runs half a second after setup.
            new Handler().postDelayed(new NotificationListTask(this, 1), 500);
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.hideDialog(loadingDialog);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Back from the app settings: the permission may have been given there.
        if (openedSettings) {
            // Cleared first so that a later plain resume doesn't turn notifications on again.
            openedSettings = false;
            if (hasNotificationPermission()) {
                enableNotifications();
            }
        }
        // Runs on every resume, so a permission change made outside the app updates the bar.
        updatePermissionLayout();
    }

    public final boolean hasNotificationPermission() {
        // On API 33 and up the runtime permission is checked first; after that, the app-level
        // notification switch must also be on, which is the only check on older versions. For
        // example, a granted permission with notifications turned off in settings still gives
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    public final void updatePermissionLayout() {
        // Null when onCreate failed before finding the layout.
        if (permissionLayout != null) {
            permissionLayout.setVisibility(hasNotificationPermission() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Turns the daily notifications switch on and hides the permission bar.
     */
    public final void enableNotifications() {
        try {
            // apply writes the preference in the background without blocking the UI thread.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                    .putBoolean(getString(R.string.daily_not_on_off_key), true).apply();
            updatePermissionLayout();
            AppUtils.showSnackbar(rootLayout, adContainer, "Daily notifications are on", -1);
            AppUtils.logEvent(analytics, screenName, "NOTIFICATION_LIST", "NOTIFICATIONS_ENABLED");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != NOTIFICATION_REQUEST_CODE) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableNotifications();
            AppUtils.logEvent(analytics, screenName, "NOTIFICATION_DIALOG", "PERM_GRANTED");
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            // Denied for good: only the app settings can give it now.
            showOpenSettingsDialog();
        }
    }

    public final void showOpenSettingsDialog() {
        try {
            // Listener kind 0 is the positive settings button and kind 1 the cancel button.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_permission_title, getString(R.string.app_name)))
                    .setMessage(getString(R.string.dialog_permission_message))
                    .setCancelable(true)
                    .setPositiveButton("APP SETTINGS", new OpenSettingsDialogListener(this, 0))
                    .setNegativeButton(getString(R.string.go_cancel), new OpenSettingsDialogListener(this, 1))
                    .show();
            AppUtils.logEvent(analytics, screenName, "OPEN_SETTINGS_DIALOG", "SHOW_DIALOG");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * On Xiaomi devices, until auto start was allowed: asks to allow it (DialogOptionListener 5),
     * offers the troubleshooting page (6) or closes (any other option).
     */
    public final void showXiaomiAlert() {
        try {
            Dialog dialog = new Dialog(this, R.style.ThemeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_reminder_fail);
            // Not cancelable, so only its buttons and close icon can dismiss it.
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_trans);

            TextView titleTv = dialog.findViewById(R.id.tv_alarm_status_title);
            TextView messageTv = dialog.findViewById(R.id.tv_alarm_status_msg);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(getString(R.string.string_alert_xiaomi_title, getString(R.string.app_name)));
            messageTv.setText(getString(R.string.string_alert_xiaomi_msg, getString(R.string.app_name)));
            View autoBtn = dialog.findViewById(R.id.btn_auto_start);
            autoBtn.setVisibility(View.VISIBLE);
            autoBtn.setOnClickListener(new DialogOptionListener(this, dialog, 5));
            // The layout is shared with other reminder dialogs, so buttons that don't apply here
            // are hidden.
            dialog.findViewById(R.id.btn_dont_opt).setVisibility(View.GONE);
            dialog.findViewById(R.id.btn_notification).setVisibility(View.GONE);
            dialog.findViewById(R.id.btn_troubleshoot).setOnClickListener(new DialogOptionListener(this, dialog, 6));
            // The close icon uses kind 8, which falls under the class comment's "any other
            // option".
            dialog.findViewById(R.id.iv_icon_close).setOnClickListener(new DialogOptionListener(this, dialog, 8));
            dialog.show();
            AppUtils.logEvent(analytics, screenName, "XIAOMI_ALERT", "SHOW_DIALOG");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Opens the time picker at hour:minute; its OK saves the time through AlarmSaveListener, as a
     * new reminder or, with isUpdate, in place of selectedAlarm. Only one picker opens at a time.
     */
    public final void showTimePicker(int hour, int minute, Activity context, boolean isUpdate) {
        // A second call while a picker is open is ignored, e.g. a double tap on add.
        if (isAddingAlarm) {
            return;
        }
        try {
            // Set before building so the guard above holds even if building throws, and the catch
            // below clears it.
            isAddingAlarm = true;
            MaterialTimePicker picker = new MaterialTimePicker.Builder()
                    .setTimeFormat(TimeFormat.CLOCK_12H)
                    .setHour(hour)
                    .setMinute(minute)
                    .setTitleText(isUpdate ? "Change notification time" : "New notification time")
                    .build();
            picker.addOnPositiveButtonClickListener(new AlarmSaveListener(this, picker, context, isUpdate));
            // Both the negative button and a cancel clear the flag so a later tap can open a
            // picker again.
            picker.addOnNegativeButtonClickListener(view -> isAddingAlarm = false);
            picker.addOnCancelListener(dialog -> isAddingAlarm = false);
            picker.show(getSupportFragmentManager(), "TIME_PICKER");
        } catch (Exception e) {
            isAddingAlarm = false;
            AppUtils.logException(e);
        }
    }

    /**
     * Opens the time picker for the selected reminder.
     */
    public static void editAlarm(NotificationListActivity activity) {
        // Uses thisActivity as the context passed on to the save listener.
        AlarmModel alarm = activity.selectedAlarm;
        if (alarm != null) {
            activity.showTimePicker(alarm.getHour(), alarm.getMinute(), activity.thisActivity, true);
        }
    }

    /**
     * Removes the reminder being edited (selectedAlarm) from the list and the saved reminders and
     * cancels its alarm.
     */
    public final void removeEditingAlarm() {
        AlarmModel alarm = selectedAlarm;
        if (alarm == null) {
            return;
        }
        // ArrayList.remove takes out the first element equal to alarm.
        alarmList.remove(alarm);
        // Only a reminder that is on has an alarm to cancel.
        if (alarm.isAlarmOn()) {
            cancelAlarm(alarm);
        }
        dataManager.saveAlarms(alarmList);
        // Cleared so a later call does nothing until a reminder is selected again.
        selectedAlarm = null;
    }

    /**
     * Cancels the alarm at the reminder's time; other reminders switched on at the same time are
     * set again.
     */
    public final void cancelAlarm(AlarmModel alarm) {
        // cancel is given only hour and minute, so it can't tell apart reminders set to the same
        // time. The loop sets those others again, e.g. two reminders on at 07:00: deleting one
        // cancels 07:00, then schedules 07:00 again for the other.
        AlarmScheduler.cancel(this, alarm.getHour(), alarm.getMinute());
        for (AlarmModel other : alarmList) {
            // Identity, not equality, skips the alarm itself, which is still in the list when it
            // is being switched off.
            if (other != null && other != alarm && other.isAlarmOn()
                    && other.getHour() == alarm.getHour() && other.getMinute() == alarm.getMinute()) {
                AlarmScheduler.schedule(this, other.getHour(), other.getMinute());
            }
        }
    }

    /**
     * The menu of a reminder row: switch the selected reminder off (or on) or delete it.
     */
    public final void showAlarmMoreOptions(TextView anchor) {
        // The reminder is captured now so the menu acts on it even if selectedAlarm changes before
        // an item is picked.
        AlarmModel alarm = selectedAlarm;
        if (alarm == null) {
            return;
        }
        try {
            PopupMenu popup = new PopupMenu(this, anchor);
            // Item ids 1 and 2 are what onAlarmOption reads; any id other than 1 is taken as
            // delete.
            popup.getMenu().add(Menu.NONE, 1, 1, alarm.isAlarmOn() ? "Switch off" : "Switch on");
            popup.getMenu().add(Menu.NONE, 2, 2, "Delete");
            popup.setOnMenuItemClickListener(item -> onAlarmOption(alarm, item));
            popup.show();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public final boolean onAlarmOption(AlarmModel alarm, MenuItem item) {
        try {
            if (item.getItemId() == 1) {
                if (alarm.isAlarmOn()) {
                    // Switched off before cancelAlarm, though the identity check there would skip
                    // it anyway.
                    alarm.setAlarmOn(false);
                    cancelAlarm(alarm);
                    AppUtils.showSnackbar(rootLayout, adContainer, "Notification at " + alarm.getAlarmTimeAM_PM() + " switched off", -1);
                    AppUtils.logEvent(analytics, screenName, "NOTIFICATION_LIST", "SWITCH_OFF");
                } else {
                    alarm.setAlarmOn(true);
                    AlarmScheduler.schedule(this, alarm.getHour(), alarm.getMinute());
                    AppUtils.showSnackbar(rootLayout, adContainer, "Notification at " + alarm.getAlarmTimeAM_PM() + " switched on", -1);
                    AppUtils.logEvent(analytics, screenName, "NOTIFICATION_LIST", "SWITCH_ON");
                }
            } else {
                // Removed from the list before cancelling, so the reschedule loop only sees the
                // other reminders.
                alarmList.remove(alarm);
                if (alarm.isAlarmOn()) {
                    cancelAlarm(alarm);
                }
                AppUtils.showSnackbar(rootLayout, adContainer, "Notification deleted", -1);
                AppUtils.logEvent(analytics, screenName, "NOTIFICATION_LIST", "DELETE");
            }
            // Saves the whole list after either branch, then redraws the rows.
            dataManager.saveAlarms(alarmList);
            alarmAdapter.refresh();
            AppConfig.countClick();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Always true, so the popup treats every item as handled, even when the change threw.
        return true;
    }

    /**
     * The number of reminders switched on.
     */
    public final int countEnabledAlarms() {
        // Null entries are skipped, e.g. on, off, null, on gives 2.
        int count = 0;
        for (AlarmModel alarm : alarmList) {
            if (alarm != null && alarm.isAlarmOn()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Opens the page on keeping reminders from being stopped by the device maker's battery
     * savers.
     */
    public static void openTroubleshooting(NotificationListActivity activity) {
        // The maker name is lower-cased before appending, e.g. maker "ABC" adds "abc" to the base.
        AppUtils.openUrl(activity, TROUBLESHOOTING_URL + Build.MANUFACTURER.toLowerCase());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The loading dialog may still be showing, so it is hidden before the window goes.
        AppUtils.hideDialog(loadingDialog);
        if (adHelper != null) {
            adHelper.destroy();
        }
    }
}
