// Stands in for ViewCompat.getFitsSystemWindows; hands on to AndroidX ViewCompat (served).
package viewsupport;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewFlags {
    private ViewFlags() {
    }

    public static boolean fitsSystemWindows(View view) {
        return ViewCompat.getFitsSystemWindows(view);
    }
}
