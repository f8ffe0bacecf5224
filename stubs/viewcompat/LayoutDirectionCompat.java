// Stands in for ViewCompat.getLayoutDirection; hands on to AndroidX ViewCompat (served).
// Returns 1 for right-to-left.
package viewcompat;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class LayoutDirectionCompat {
    private LayoutDirectionCompat() {
    }

    public static int getLayoutDirection(View view) {
        return ViewCompat.getLayoutDirection(view);
    }
}
