/*
 * Runs the app end to end under Robolectric. start builds the launcher activity, then repeatedly
 * takes the intent the current activity started and builds the next activity from it, so extras
 * carry across each hop. The main looper is advanced by hand in 50 ms steps, with real 50 ms
 * sleeps between them, so posted main-thread work runs while background threads get wall-clock
 * time. print then dumps the final window's visible text, and the same view tree is drawn into a
 * fixed-size bitmap.
 */
package com.galnonia.facts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): runs the launcher with the sample data of stubs/data, follows
 * the activities it starts to the dashboard, prints what the dashboard shows and saves a
 * screenshot to target/dashboard.png. Not part of the test suite (its name matches no test
 * pattern); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A data folder given on the command line is kept; only when none is set is stubs/data
        // used, resolved against the current working directory.
        if (System.getProperty("facts.data.dir") == null) {
            System.setProperty("facts.data.dir", new File("stubs/data").getAbsolutePath());
        }
        // setup() runs create, start, resume and visible, so the splash activity's launch logic
        // runs before any started intent is looked for.
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("Started " + activity.getClass().getSimpleName());
        // Five hops bound the walk, so a chain of activities that keeps forwarding cannot loop
        // forever.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = waitForNextActivity(activity);
            if (next == null) {
                break;
            }
            // waitForNextActivity returns only intents with a component; asSubclass throws
            // ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("Started " + type.getSimpleName());
            // The match is by simple name; settle then runs about 5000 ms (100 rounds of 50 ms)
            // before the dashboard is printed.
            if (type.getSimpleName().equals("MainActivity")) {
                settle(5000);
                break;
            }
        }
        // The decor view is the root of the whole window, so both the printout and the screenshot
        // cover more than the content view.
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(root, "");
        File out = new File("target/dashboard.png");
        out.getParentFile().mkdirs();
        // EXACTLY specs force 1080 x 2200 pixels whatever the views ask for, and layout places the
        // root at that size; without both steps the root could stay 0 x 0 and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2200);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2200, Bitmap.Config.ARGB_8888);
        // Real pixels land in the bitmap because the class runs in Robolectric's NATIVE graphics
        // mode.
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /** Runs the main looper while background threads work, until the activity starts another. */
    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // Gives up after 200 rounds, about 10 s of looper time plus 10 s of real sleep; null then
        // means the activity started nothing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // getNextStartedActivity takes the intent off the shadow's record, so an intent with
            // no component is dropped and the wait goes on.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Alternates a 50 ms looper idle with a 50 ms sleep; a length that is not a multiple of 50
     * rounds up, so 120 gives 3 rounds.
     */
    private static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * A depth-first walk that indents two spaces per level. An invisible or gone view returns
     * before its children are visited, so its whole subtree is hidden.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // The count covers every adapter item; rows that are attached still print below,
            // because RecyclerView is a ViewGroup.
            System.out.println(indent + "[list of " + ((RecyclerView) view).getAdapter().getItemCount() + " items]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
