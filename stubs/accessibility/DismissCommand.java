// Stands in for AndroidX AccessibilityViewCommand as SwipeDismissBehavior registers it for the
// dismiss action: returns whether the view was dismissed.
package accessibility;

import android.view.View;

public interface DismissCommand {
    boolean onSwipeDismiss(View view);
}
