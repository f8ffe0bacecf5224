/*
 * A clickable text span that hands each tap to its public listener, which must be set before the
 * first tap.
 */
package app.callbacks;

import android.text.style.ClickableSpan;
import android.view.View;

public final class ClickableListenerSpan extends ClickableSpan {
    public View.OnClickListener listener;

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
    }
}
