/*
 * Checks that the splash screen hands over to MainActivity. The test writes a one-category,
 * one-story storage/db_json into a temporary folder and points facts.data.dir at it before the
 * splash activity is built. It then waits until an activity is started, and expects MainActivity
 * with KEY_SPLASH_SCREEN_LOADED set to true.
 */
package com.galnonia.facts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launcherHandsOnToMainActivity() throws Exception {
        Pump.write(folder.getRoot(), "storage/db_json", "[{\"table\":\"categories\",\"rows\":"
                + "[{\"id\":1,\"name\":\"Space\",\"type\":\"facts\",\"type_id\":1}]},"
                + "{\"table\":\"stories\",\"rows\":[{\"id\":1,\"category_id\":1,\"description\":\"Mars is red.\"}]}]");
        System.setProperty("facts.data.dir", folder.getRoot().getPath());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A one-element array, because the lambda below cannot assign a local variable.
        Intent[] next = new Intent[1];
        Pump.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("KEY_SPLASH_SCREEN_LOADED", false));
    }
}
