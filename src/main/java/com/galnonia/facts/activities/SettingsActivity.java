/*
 * Hosts the settings screen: a toolbar whose back arrow acts like the back button, over
 * SettingsFragment placed in settings_container.
 */
package com.galnonia.facts.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galnonia.facts.R;
import com.google.android.material.appbar.MaterialToolbar;

import app.fragments.SettingsFragment;
import utils.AppUtils;

/**
 * The settings screen: a toolbar over SettingsFragment.
 */
public class SettingsActivity extends AppCompatActivity {
    public MaterialToolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
            // Only on first creation: after a restore the fragment manager brings back the
            // fragment itself, and adding it again would stack a second copy.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.settings_container, new SettingsFragment())
                        .commit();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
