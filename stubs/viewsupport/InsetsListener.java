// Stands in for AndroidX OnApplyWindowInsetsListener in the form the second merged class
// implements it.
package viewsupport;

import android.view.View;

public interface InsetsListener {
    ViewInsets onApplyInsets(View view, ViewInsets insets);
}
