/*
 * Same shape as ItemClickListener, used by the picture fact adapters for their taps.
 */
package adapters;

import android.view.View;

/**
 * Receives a tap on a picture fact row: the tapped view, the row's position and its item.
 */
public interface ItemSelectionListener {
    void onItemClick(View v, int position, Object o);
}
