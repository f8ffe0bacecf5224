// Stands in for AndroidX OnApplyWindowInsetsListener in the form the code implements it.
package viewcompat;

import android.view.View;

public interface InsetsListener {
    InsetsCompat onApplyWindowInsets(View view, InsetsCompat windowInsets);
}
