/*
 * Test helpers that run the Android main looper while work runs on other threads, and that write
 * test data files and launch the app through the splash screen. until is the polling loop the
 * other tests use to wait for results posted back to the main thread; launch uses write to put a
 * settings file in place before building the splash.
 */
package com.galnonia.facts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galnonia.facts.activities.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import utils.AppPreferences;

/** Test helpers: runs the main looper while background threads work, and writes test data. */
public final class Pump {

    private Pump() {
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with a 50 ms sleep give the ten-second limit; the looper is idled before each
        // check so callbacks posted from background threads have run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep gives the background threads time to progress before the next idle.
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /** Writes text to dir/relativePath, making folders, and returns dir. */
    public static File write(File dir, String relativePath, String text) throws IOException {
        File file = new File(dir, relativePath);
        // Missing parent folders are created; mkdirs' result is not checked.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Returns the folder, not the file, so callers can pass it on.
        return dir;
    }

    /**
     * Writes the settings file of the Storage folder in dir, launches through the splash with a
     * ready database and returns the dashboard intent it starts.
     */
    public static Intent launch(File dir, String settings) throws IOException {
        // The settings go to storage/data/app_config.json under dir.
        write(dir, "storage/data/app_config.json", settings);
        // Marking the database ready before the splash is built makes it start the dashboard with
        // no database copy.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("KEY_IS_DB_READY", true);
        // The returned intent is the first activity the splash started; it is null if none has
        // started yet.
        return shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getNextStartedActivity();
    }
}
