/*
 * Lets an implementer handle a change knowing only the new value. The default method drops the
 * preference and casts the value to Serializable.
 */
package app.preferences;

import androidx.preference.Preference;

import java.io.Serializable;

/**
 * A preference change listener that only needs the new value (an Integer, Boolean or String, all
 * Serializable).
 */
public interface PreferenceChangeListener extends Preference.OnPreferenceChangeListener {
    boolean onPreferenceChange(Serializable newValue);

    @Override
    default boolean onPreferenceChange(Preference preference, Object newValue) {
        // If the value is not Serializable, this cast throws ClassCastException.
        return onPreferenceChange((Serializable) newValue);
    }
}
