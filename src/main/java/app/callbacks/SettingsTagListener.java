/*
 * A two-slot object whose primary and secondary fields take a different meaning in each role: a
 * cancellable task with its scheduled future, two AtomicLong counters, a pitch SeekBarPreference
 * with its SettingsFragment, or a tag list with the online photos activity. Each method casts the
 * slots to the types of its own role, so calling it on an instance built for another role throws
 * ClassCastException.
 */
package app.callbacks;

import android.view.View;

import androidx.preference.SeekBarPreference;

import app.adapters.ItemClickListener;
import app.checks.Preconditions;
import app.fragments.SettingsFragment;
import app.preferences.PreferenceChangeListener;
import app.scheduling.CancellableTask;
import utils.AppConfig;
import utils.AppUtils;
import com.galnonia.facts.activities.OnlinePhotosListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

public final class SettingsTagListener implements ItemClickListener, PreferenceChangeListener {
    public final Object primary;
    public final Object secondary;

    public SettingsTagListener() {
        primary = new AtomicLong();
        secondary = new AtomicLong();
    }

    /**
     * The task's cancelled flag is set first; cancel(false) on the future then lets a run already
     * in progress finish instead of interrupting it.
     */
    public final void cancel() {
        ((CancellableTask) primary).cancelled = true;
        ((ScheduledFuture) secondary).cancel(false);
    }

    public final void reset() {
        ((AtomicLong) primary).set(0L);
        ((AtomicLong) secondary).set(0L);
    }

    @Override
    public final boolean onPreferenceChange(Serializable newValue) {
        SeekBarPreference pref = (SeekBarPreference) primary;
        Integer pitch = (Integer) newValue;
        pref.setValue(pitch);
        pref.setSummary("Pitch - ".concat(AppUtils.formatValue(pitch)));
        SettingsFragment fragment = (SettingsFragment) secondary;
        AppUtils.logEvent(fragment.analytics, fragment.screenName, "SETTINGS", "PITCH_ADJUST");
        return false;
    }

    @Override
    public final void onItemClick(View view, int position, String text) {
        OnlinePhotosListActivity a = (OnlinePhotosListActivity) secondary;
        AppUtils.trackScreen(a.thisActivity);

        ArrayList tags = (ArrayList) primary;
        // position indexes the tag list, and the text argument is not used for the lookup.
        String tag = (String) tags.get(position);

        // The default feed flag is cleared before the search starts; the search uses the
        // lowercased tag, while the logged event keeps its original case.
        a.isDefaultFeed = false;
        a.searchByTag(tag.toLowerCase());
        AppUtils.logEvent(a.analytics, a.screenName, "ONLINE_PHOTO", "TAG: ".concat(tag));

        AppConfig.countClick();
    }

    public SettingsTagListener(Object secondary, Object primary) {
        this.secondary = secondary;
        this.primary = primary;
    }

    public SettingsTagListener(CancellableTask task, ScheduledFuture future) {
        this.primary = task;
        Preconditions.checkNotNull(future, "future");
        this.secondary = future;
    }
}
