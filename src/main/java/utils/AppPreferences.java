/*
 * Wraps one private SharedPreferences file for the app's own state and shares one instance per
 * application context through getInstance. The static helpers applyDefaults and refreshSettings
 * work on that instance and do nothing until getInstance has created it; applyDefaults also seeds
 * the settings screen's default preferences. Reminders and favourite pictures are stored as Gson
 * JSON lists, so every change reads the whole list, edits it and writes it back.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.galnonia.facts.R;
import com.galnonia.facts.models.AlarmModel;
import com.galnonia.facts.models.Quote;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


/**
 * The app's own stored state (flags, counters, saved story, reminders, favourite pictures) in one
 * SharedPreferences file. Lists are kept as JSON text. The user settings live apart, in the
 * default preferences of the settings screen.
 */
public final class AppPreferences {
    public static final String PREFS_NAME = "facts_app_preferences";
    public static final String KEY_ALARMS = "KEY_ALARMS";
    public static final String KEY_FAVOURITES = "KEY_FAVOURITE_PICTURES";

    /**
     * Set by getInstance; applyDefaults and refreshSettings return early while it is null.
     */
    public static AppPreferences instance;

    public final Context context;
    /**
     * Not final because refresh swaps in a newly opened file.
     */
    public SharedPreferences preferences;
    public final Gson gson = new Gson();

    public AppPreferences(Context context) {
        Context app = context.getApplicationContext();
        // Keeps the application context so the singleton does not hold a screen; the given context
        // is used only when there is none.
        this.context = app != null ? app : context;
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; a new application context (a new process or test) gets a new
     * instance.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Identity comparison: a call from any screen of the same app reuses the instance, while a
        // different application context replaces it.
        if (instance == null || instance.context != (app != null ? app : context)) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * Stores the settings' defaults (those the code reads with a fallback) where nothing is stored
     * yet, so calling it again changes nothing.
     */
    public static void applyDefaults() {
        AppPreferences prefs = instance;
        if (prefs == null) {
            return;
        }
        try {
            Context c = prefs.context;
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
            SharedPreferences.Editor editor = settings.edit();
            String dailyKey = c.getString(R.string.daily_not_on_off_key);
            String countKey = c.getString(R.string.notification_count_key);
            String weeklyKey = c.getString(R.string.weekly_notification_on_key);
            String rateKey = c.getString(R.string.key_tts_rate);
            String pitchKey = c.getString(R.string.key_tts_pitch);
            // Only missing keys are written, so values already chosen survive: a stored count of 5
            // stays 5, while a missing one becomes 2.
            if (!settings.contains(dailyKey)) editor.putBoolean(dailyKey, true);
            if (!settings.contains(countKey)) editor.putInt(countKey, 2);
            if (!settings.contains(weeklyKey)) editor.putBoolean(weeklyKey, false);
            if (!settings.contains(rateKey)) editor.putInt(rateKey, 100);
            if (!settings.contains(pitchKey)) editor.putInt(pitchKey, 100);
            // apply stores all the defaults in one asynchronous write.
            editor.apply();
            // The reminder time lives in the app's own file, not in the settings, so it gets its
            // own check.
            if (!prefs.preferences.contains("KEY_NOTIFICATION_DATE_TIME")) {
                prefs.putString("KEY_NOTIFICATION_DATE_TIME", "08:00");
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Reloads the stored state and the settings that are kept in static fields.
     */
    public static void refreshSettings() {
        AppPreferences prefs = instance;
        if (prefs == null) {
            return;
        }
        // Reopens the app's own file first; the weekly flag below comes from the settings file and
        // falls back to false, the same default that applyDefaults stores.
        prefs.refresh();
        try {
            Context c = prefs.context;
            AppConfig.weeklyNotificationsOn = PreferenceManager.getDefaultSharedPreferences(c)
                    .getBoolean(c.getString(R.string.weekly_notification_on_key), false);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Opens the file again so that values written by another process are read.
     */
    @SuppressWarnings("deprecation")
    public final void refresh() {
        // Replaces the field, so every later get and put goes through the newly opened file.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    public final String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public final void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    public final boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public final void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public final int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public final void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * The saved reminders; an empty list when none were saved yet, null when the stored text
     * cannot be read.
     */
    public final ArrayList<AlarmModel> getAlarms() {
        String json = preferences.getString(KEY_ALARMS, null);
        if (json == null || json.isEmpty()) {
            // Nothing stored yet gives an empty list, which callers can add to.
            return new ArrayList<>();
        }
        try {
            ArrayList<AlarmModel> alarms = gson.fromJson(json, new TypeToken<ArrayList<AlarmModel>>() {
            }.getType());
            return alarms != null ? alarms : new ArrayList<>();
        } catch (Exception e) {
            AppUtils.logException(e);
            // Null, unlike the empty case, so callers can tell unreadable text from no reminders.
            return null;
        }
    }

    public final void saveAlarms(ArrayList<AlarmModel> alarms) {
        // A null list is saved as an empty JSON array.
        putString(KEY_ALARMS, gson.toJson(alarms != null ? alarms : new ArrayList<AlarmModel>()));
    }

    /**
     * Adds the alarm, or replaces the saved one with the same id.
     */
    public final void saveAlarm(AlarmModel alarm) {
        ArrayList<AlarmModel> alarms = getAlarms();
        // An unreadable list is replaced, so saving drops the old text and keeps only this alarm.
        if (alarms == null) {
            alarms = new ArrayList<>();
        }
        int index = -1;
        for (int i = 0; i < alarms.size(); i++) {
            // Example: with saved ids [3, 5], saving id 5 replaces index 1 and saving id 7 appends
            // a third entry; only the first match is replaced.
            if (alarms.get(i) != null && alarms.get(i).getAlarmID() == alarm.getAlarmID()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            alarms.set(index, alarm);
        } else {
            alarms.add(alarm);
        }
        saveAlarms(alarms);
    }

    /**
     * The favourite pictures as saved; an empty list when none are saved or the text cannot be
     * read.
     */
    public final ArrayList<Quote> getFavourites() {
        String json = preferences.getString(KEY_FAVOURITES, null);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            ArrayList<Quote> favourites = gson.fromJson(json, new TypeToken<ArrayList<Quote>>() {
            }.getType());
            return favourites != null ? favourites : new ArrayList<>();
        } catch (Exception e) {
            AppUtils.logException(e);
            // Unlike getAlarms, unreadable text gives an empty list, so the next addFavourite
            // overwrites it with a list of one.
            return new ArrayList<>();
        }
    }

    public final void saveFavourites(ArrayList<Quote> favourites) {
        putString(KEY_FAVOURITES, gson.toJson(favourites != null ? favourites : new ArrayList<Quote>()));
    }

    /**
     * The favourites for a list screen, each flagged "1".
     */
    public final ArrayList<Quote> getFavouriteQuotes() {
        ArrayList<Quote> favourites = getFavourites();
        // The flag is set on the objects just parsed and is not saved back.
        for (Quote quote : favourites) {
            if (quote != null) {
                quote.setFavourite("1");
            }
        }
        return favourites;
    }

    /**
     * Saves the picture as a favourite unless one with its id is saved already.
     */
    public final void addFavourite(Quote quote) {
        // Duplicate ids are rejected; isFavourite parses the stored list, and getFavourites below
        // parses it again.
        if (quote == null || isFavourite(quote)) {
            return;
        }
        ArrayList<Quote> favourites = getFavourites();
        // Sets the flag on the caller's object too, before it is stored, so the saved copy carries
        // "1".
        quote.setFavourite("1");
        favourites.add(quote);
        saveFavourites(favourites);
    }

    public final boolean isFavourite(Quote quote) {
        if (quote == null) {
            return false;
        }
        for (Quote saved : getFavourites()) {
            // Pictures match by id alone; other fields may differ.
            if (saved != null && saved.getId() == quote.getId()) {
                return true;
            }
        }
        return false;
    }
}
