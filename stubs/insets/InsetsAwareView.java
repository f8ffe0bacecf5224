// Stands in for a library view that keeps the window's left, top and right system insets and
// applies them as its padding (the bottom padding is its own).
package insets;

import android.content.Context;
import android.widget.FrameLayout;

public class InsetsAwareView extends FrameLayout {
    public int leftInset;
    public int topInset;
    public int rightInset;

    public InsetsAwareView(Context context) {
        super(context);
    }

    public void applyInsets() {
        setPadding(leftInset, topInset, rightInset, getPaddingBottom());
    }
}
