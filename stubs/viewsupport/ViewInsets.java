// Stands in for the insets type the code's AppBarLayout listener receives; hands on to AndroidX
// WindowInsetsCompat (served). lastApplied keeps, per view, the insets last applied through the
// listener, in place of AppBarLayout's private lastInsets.
package viewsupport;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import java.util.WeakHashMap;

public final class ViewInsets {
    public static final WeakHashMap<View, ViewInsets> lastApplied = new WeakHashMap<>();

    public final WindowInsetsCompat insets;

    public ViewInsets(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public int getTopInset() {
        return insets.getSystemWindowInsetTop();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ViewInsets && insets.equals(((ViewInsets) o).insets);
    }

    @Override
    public int hashCode() {
        return insets.hashCode();
    }
}
