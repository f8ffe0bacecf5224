/*
 * Builds the settings screen from the preference XML, attaches change listeners, and logs each
 * relevant change to analytics under the "SETTINGS" category. onCreatePreferences must run first,
 * because it fills analytics, ratePreference and pitchPreference, which later code reads. The
 * fragment listens to the daily, count, weekly and rate preferences itself. The pitch preference
 * gets a SettingsTagListener instead, so its changes never reach onPreferenceChange here.
 */
package app.fragments;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import com.galnonia.facts.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.callbacks.SettingsTagListener;
import utils.AppConfig;
import utils.AppUtils;

/**
 * The settings of res/xml/preferences: daily notifications on/off and their number, weekly
 * notifications, and the text-to-speech rate and pitch (shown as factors, "Rate - 1.0"). The
 * values live in the default shared preferences.
 */
public final class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    public FirebaseAnalytics analytics;
    /**
     * Sent as the screen name with every logged event; it is the simple name of the runtime class.
     */
    public final String screenName = getClass().getSimpleName();
    public SeekBarPreference ratePreference;
    public SeekBarPreference pitchPreference;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must come before any findPreference call, which can only find preferences once the
        // hierarchy is inflated.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // One try covers all the wiring. If a key is missing, findPreference gives null and the
        // first use throws, so every preference after it is left without a listener or summary.
        try {
            analytics = FirebaseAnalytics.getInstance(requireContext());

            Preference daily = findPreference(getString(R.string.daily_not_on_off_key));
            Preference count = findPreference(getString(R.string.notification_count_key));
            Preference weekly = findPreference(getString(R.string.weekly_notification_on_key));
            daily.setOnPreferenceChangeListener(this);
            count.setOnPreferenceChangeListener(this);
            weekly.setOnPreferenceChangeListener(this);

            ratePreference = findPreference(getString(R.string.key_tts_rate));
            // The summary shows the stored integer run through AppUtils.toDecimalString, with the
            // "Rate - " prefix.
            ratePreference.setSummary("Rate - ".concat(AppUtils.toDecimalString(ratePreference.getValue())));
            ratePreference.setOnPreferenceChangeListener(this);

            pitchPreference = findPreference(getString(R.string.key_tts_pitch));
            pitchPreference.setSummary("Pitch - ".concat(AppUtils.toDecimalString(pitchPreference.getValue())));
            pitchPreference.setOnPreferenceChangeListener(new SettingsTagListener(this, pitchPreference));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The key is matched against resource strings, which lets one listener serve several
        // preferences.
        String key = preference.getKey();
        if (getString(R.string.daily_not_on_off_key).equals(key)) {
            // The cast assumes a Boolean value; any other type throws ClassCastException.
            AppUtils.logEvent(analytics, screenName, "SETTINGS", (Boolean) newValue ? "DAILY_ON" : "DAILY_OFF");
        } else if (getString(R.string.weekly_notification_on_key).equals(key)) {
            // The weekly flag is also copied into the static AppConfig.weeklyNotificationsOn, so
            // other code can read it without going to the preferences.
            AppConfig.weeklyNotificationsOn = (Boolean) newValue;
            AppUtils.logEvent(analytics, screenName, "SETTINGS", (Boolean) newValue ? "WEEKLY_ON" : "WEEKLY_OFF");
        } else if (getString(R.string.notification_count_key).equals(key)) {
            AppUtils.logEvent(analytics, screenName, "SETTINGS", "NOTIFICATION_COUNT:" + newValue);
        } else if (getString(R.string.key_tts_rate).equals(key)) {
            // newValue is the seek bar's new Integer, which is not stored yet, so the summary is
            // built from it rather than from getValue().
            preference.setSummary("Rate - ".concat(AppUtils.toDecimalString((Integer) newValue)));
            AppUtils.logEvent(analytics, screenName, "SETTINGS", "RATE_ADJUST");
        }
        // Always returning true lets the preference store every new value; no branch here refuses
        // a change.
        return true;
    }
}
